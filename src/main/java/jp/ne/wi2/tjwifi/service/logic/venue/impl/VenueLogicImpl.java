/*
 * Stores, reads and deletes venue records through a VenueDao, converting between the Venue table
 * entity and VenueDetailVo, and keeps the venue's image files on disk in step with the rows.
 * register first writes base64 photo data into a per-venue cache directory and then inserts the
 * row with the resulting paths. remove deletes the row and then the photo and map files.
 * saveStaticMap writes a map image and records its path through get and modify. Photo paths travel
 * between the two forms as a JSON list held in the entity's photo column.
 */
package jp.ne.wi2.tjwifi.service.logic.venue.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.common.util.MappingUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.data.dao.table.VenueDao;
import jp.ne.wi2.tjwifi.data.entity.table.Venue;
import jp.ne.wi2.tjwifi.service.logic.base.BaseLogic;
import jp.ne.wi2.tjwifi.service.logic.venue.VenueLogic;
import jp.ne.wi2.tjwifi.service.logic.vo.api.VenueDetailVo;

public class VenueLogicImpl extends BaseLogic implements VenueLogic {
    /**
     * One DAO per logic object; every database read and write in this class goes through it.
     */
    private VenueDao dao = new VenueDao();

    /*
     * (非 Javadoc)
     * @see
     * jp.ne.wi2.tjwifi.service.logic.venue.VenueLogic#get(java.lang.String)
     */
    @Override
    public VenueDetailVo get(String venueId) {
        Venue entry = dao.selectByVenueId(venueId);

        // A missing row yields null rather than an empty VO, and saveStaticMap relies on that to
        // skip unknown venues.
        return (entry != null) ? convertEntityToVo(entry) : null;
    }

    /*
     * (非 Javadoc)
     * @see
     * jp.ne.wi2.tjwifi.service.logic.venue.VenueLogic#register(jp.ne.wi2.tjwifi
     * .service.logic.vo.api.VenueDetailVo)
     */
    @Override
    public VenueDetailVo register(VenueDetailVo vo) {
        // Photos must be saved before conversion, because saveImageFile sets photoPaths on the VO
        // and convertVoToEntity then encodes those paths into the entity; reversing the order
        // would store the earlier paths.
        saveImageFile(vo);

        Venue entity = convertVoToEntity(vo);

        long id = dao.insert(entity);

        // The DAO reports failure as -1, and the new id is written back into the VO as a string;
        // on failure the caller gets null instead.
        if (id != -1) {
            vo.setId(String.valueOf(id));
        } else {
            vo = null;
        }

        return vo;
    }

    /*
     * (非 Javadoc)
     * @see
     * jp.ne.wi2.tjwifi.service.logic.venue.VenueLogic#modify(jp.ne.wi2.tjwifi
     * .service.logic.vo.api.VenueDetailVo)
     */
    @Override
    public VenueDetailVo modify(VenueDetailVo vo) {
        // Only the row is rewritten from the VO; no image files are touched, and the VO passed in
        // is returned whatever update does.
        Venue entity = convertVoToEntity(vo);

        dao.update(entity);

        return vo;
    }

    /*
     * (非 Javadoc)
     * @see
     * jp.ne.wi2.tjwifi.service.logic.venue.VenueLogic#remove(java.lang.String)
     */
    @Override
    public VenueDetailVo remove(String venueId) {
        VenueDetailVo vo = null;

        // A blank id skips the lookup entirely, so the method returns null, as it also does when
        // no row matches.
        if (!StringUtil.isBlank(venueId)) {
            Venue entity = dao.selectByVenueId(venueId);

            if (entity != null) {
                // The row is deleted first, but the VO is built from the entity already loaded, so
                // its photo and map paths stay available for the file cleanup below.
                dao.delete(entity);

                vo = convertEntityToVo(entity);

                // 写真を削除
                for (String photoPath : vo.getPhotoPaths()) {
                    // Stored photo paths are relative and are resolved against the context
                    // directory before deletion.
                    File file = new File(getContextDir(), photoPath);
                    removeFile(file);
                }

                // 地図画像を削除
                if (StringUtil.isNotBlank(vo.getMapFile())) {
                    File file = new File(getContextDir(), vo.getMapFile());
                    removeFile(file);
                }
            }
        }

        return vo;
    }

    /*
     * (非 Javadoc)
     * @see
     * jp.ne.wi2.tjwifi.service.logic.venue.VenueLogic#saveStaticMap(java.lang
     * .String, java.lang.String)
     */
    @Override
    public void saveStaticMap(String venueId, String map) {
        VenueDetailVo vo = get(venueId);

        if (vo != null) {
            // 保存先ディレクトリを確認
            File dir = getCacheDir("venue", "map");

            if (createDir(dir)) {
                // Mapを保存
                File file = new File(dir, vo.getVenueId());
                String path = saveBase64File(map, file);

                // Only a successful save (non-null path) is recorded; modify then rewrites every
                // column from this VO, not just the map file.
                if (path != null) {
                    vo.setMapFile(path);
                    modify(vo);
                }
            }
        }
    }

    /**
     * エンティティをVoに変換します。
     * @param entity 変換元エンティティ
     * @return 変換したVO
     */
    private VenueDetailVo convertEntityToVo(Venue entity) {
        // The photo column holds a JSON array; when the transform yields null the VO gets an empty
        // list, and each element is stored through toString.
        List<Object> objs = MappingUtil.transformJsonToList(entity.getPhoto());
        List<String> photos = new ArrayList<String>();

        if (objs != null) {
            for (Object obj : objs) {
                photos.add(obj.toString());
            }
        }

        // Only the photo paths and map file come from the row; the argument passed as null has no
        // counterpart in the entity.
        VenueDetailVo vo = new VenueDetailVo(
                entity.getId(),
                entity.getVenueId(),
                entity.getName(),
                entity.getAddress(),
                entity.getUrl(),
                entity.getLat(),
                entity.getLng(),
                null,
                photos,
                entity.getMapFile()
                );

        return vo;
    }

    /**
     * Voをエンティティに変換します。
     * @param vo 変換元Vo
     * @return 変換したエンティティ
     */
    private Venue convertVoToEntity(VenueDetailVo vo) {
        Venue entity = new Venue();

        entity.setId(vo.getId());
        entity.setVenueId(vo.getVenueId());
        entity.setName(vo.getName());
        entity.setAddress(vo.getAddress());
        entity.setUrl(vo.getUrl());
        entity.setLat(vo.getLat());
        entity.setLng(vo.getLng());
        // The reverse of convertEntityToVo: the path list is encoded back into the JSON form kept
        // in the photo column.
        entity.setPhoto(MappingUtil.transformListToJson(
                vo.getPhotoPaths()));
        entity.setMapFile(vo.getMapFile());

        return entity;
    }

    /**
     * 画像ファイルとして保存し、そのパスを設定する。
     * @param vo VenueDetailVo
     */
    private void saveImageFile(VenueDetailVo vo) {
        // 保存先ディレクトリを確認
        File dir = getCacheDir("venue", vo.getVenueId());

        // If the directory cannot be created, photoPaths on the VO is left as it was and no photo
        // is written.
        if (createDir(dir)) {
            List<String> photoPaths = new ArrayList<String>(
                    vo.getPhotoDatas().size());

            // The list is attached before it is filled, so paths added in the loop are visible
            // through the VO.
            vo.setPhotoPaths(photoPaths);

            // 写真を保存
            for (int i = 0; i < vo.getPhotoDatas().size(); i++) {
                // Each photo data element is cast to String, so any other element type throws
                // ClassCastException.
                String photoData = (String) vo.getPhotoDatas().get(i);
                // Files are named by index; three photos become files "0", "1" and "2" in the
                // venue's directory.
                File file = new File(dir, String.valueOf(i));

                String path = saveBase64File(photoData, file);

                // A failed save is skipped, so the list can be shorter than the data and indices
                // shift: if photo 1 fails, the paths hold only files 0 and 2.
                if (path != null) {
                    photoPaths.add(path);
                }
            }
        }
    }
}
