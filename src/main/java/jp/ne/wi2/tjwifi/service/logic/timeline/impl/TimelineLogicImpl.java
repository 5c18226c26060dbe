/*
 * Stores and reads timeline entries by converting view objects into Timeline rows, whose address
 * and detail list are held as JSON text. Each entry also gets one TimelineRelation row per detail,
 * linking it to a venue or to a sponsor and contents pair. Reads turn rows back into view objects
 * through convertEntityToVo. Writes go through register or modify, and both insert relation rows;
 * modify first stores thumbnail images in a cache directory. removeOld purges entries older than a
 * month and deletes cached images that no remaining relation points to, while upgrade imports
 * legacy JSON records through register.
 */
package jp.ne.wi2.tjwifi.service.logic.timeline.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.common.util.MappingUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.data.dao.UpgradeDao;
import jp.ne.wi2.tjwifi.data.dao.table.TimelineDao;
import jp.ne.wi2.tjwifi.data.dao.table.TimelineRelationDao;
import jp.ne.wi2.tjwifi.data.entity.table.Timeline;
import jp.ne.wi2.tjwifi.data.entity.table.TimelineRelation;
import jp.ne.wi2.tjwifi.service.logic.base.BaseLogic;
import jp.ne.wi2.tjwifi.service.logic.timeline.TimelineLogic;
import jp.ne.wi2.tjwifi.service.logic.vo.geolocation.AddressVo;
import jp.ne.wi2.tjwifi.service.logic.vo.timeline.TimelineDetailVo;
import jp.ne.wi2.tjwifi.service.logic.vo.timeline.TimelineVo;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class TimelineLogicImpl extends BaseLogic implements TimelineLogic {
	
	private static final Logger LOGGER = Logger.getLogger(TimelineLogicImpl.class.getSimpleName());
	
	private TimelineDao dao = new TimelineDao();
	
	private TimelineRelationDao relationDao = new TimelineRelationDao();

	@Override
	public int getAllCount() {
		// Counts only the rows the DAO treats as acquired; unacquired rows are served separately
		// by getUnacquired.
		return dao.countAllAcquired();
	}
	
	@Override
	public List<TimelineVo> getNew(String timestamp, String limit) {
		// Routes to dao.selectNew, while getOld below routes to dao.selectOld; both convert rows
		// the same way.
		return this.getInternal(timestamp, limit, true);
	}
	
	@Override
	public List<TimelineVo> getOld(String timestamp, String limit) {
		return this.getInternal(timestamp, limit, false);
	}

	@Override
	public List<TimelineVo> getUnacquired() {
		List<Timeline> entities = dao.selectUnacquired();
		List<TimelineVo> vos = new ArrayList<>(entities.size());
		for (Timeline entity : entities) {
			TimelineVo vo = this.convertEntityToVo(entity);
			vos.add(vo);
		}
		return vos;
	}
	
	@Override
	public TimelineVo register(TimelineVo inTimelineVo) {
		// The caller's own object is given the new id and returned, so the id also shows on the
		// caller's reference.
		TimelineVo outTimelineVo = inTimelineVo;
		Timeline timeline = this.convertVoToEntity(outTimelineVo);
		long id = dao.insert(timeline);
		// A return of -1 marks a failed insert; in that case no relation rows are written and null
		// is returned.
		if (id != -1L) {
			outTimelineVo.setId(String.valueOf(id));
			// Relations are built only after setId, because each one copies the timeline id from
			// the view object.
			List<TimelineRelation> relations = this.convertVoToRelationEntity(outTimelineVo);
			for (TimelineRelation relation : relations) {
				relationDao.insert(relation);
			}
		} else {
			outTimelineVo = null;
		}
		return outTimelineVo;
	}
	
	@Override
	public TimelineVo modify(TimelineVo outTimelineVo) {
		// Images are saved first because saveImageFile rewrites each detail's thumbnailFilePath,
		// and those paths must reach the data JSON that convertVoToEntity builds.
		this.saveImageFile(outTimelineVo);
		Timeline timeline = this.convertVoToEntity(outTimelineVo);
		dao.update(timeline);
		// One relation row is inserted per detail, just as in register.
		List<TimelineRelation> relations = this.convertVoToRelationEntity(outTimelineVo);
		for (TimelineRelation relation : relations) {
			relationDao.insert(relation);
		}
		return outTimelineVo;
	}

	@Override
	public List<TimelineVo> removeOld() {
		Calendar cal = Calendar.getInstance();
		// The cutoff is one month before now, in epoch milliseconds. If today's day-of-month does
		// not exist in the previous month, Calendar uses that month's last day instead.
		cal.add(Calendar.MONTH, -1);
		String oldTimestamp = String.valueOf(cal.getTimeInMillis());
		// The DAO hands back the rows it deleted, and these are converted and returned so the
		// caller sees what was purged.
		List<Timeline> entities = dao.deleteOldByTimestamp(oldTimestamp);
		List<TimelineVo> vos = new ArrayList<>();
		for (Timeline entity : entities) {
			TimelineVo vo = this.convertEntityToVo(entity);
			vos.add(vo);
			List<TimelineRelation> relationEntities = relationDao.selectByTimelineId(vo.getId());
			for (TimelineRelation relationEntity : relationEntities) {
				// The relation is deleted before the lookup below. Otherwise that lookup would
				// always find this same row, and the cached file would never be removed.
				relationDao.delete(relationEntity);
				if (this.checkVenue(relationEntity)) {
					List<TimelineRelation> relations = relationDao.selectByVenueId(relationEntity.getVenueId());
					// An empty result means no other entry still refers to this venue, so its
					// cached image, named by the venue id, can be removed.
					if (relations.isEmpty()) {
						File file = new File(this.getCacheDir("timeline"), relationEntity.getVenueId());
						this.removeFile(file);
					}
				} else {
					List<TimelineRelation> relations = relationDao.selectBySponsorIdContentsId(relationEntity.getSponsorId(), relationEntity.getContentsId());
					// The same rule applies to a sponsor and contents pair, whose image lies in
					// the sponsor's cache directory and is named by the contents id.
					if (relations.isEmpty()) {
						File file = new File(this.getCacheDir("timeline", relationEntity.getSponsorId()),  relationEntity.getContentsId());
						this.removeFile(file);
					}
				}
			}
		}
		return vos;
	}

	@Override
	public void upgrade() {
		// The outer catch covers failure to load the legacy records. The inner catch logs and
		// skips a single bad record, so the remaining records still import.
		try {
			UpgradeDao upgradeDao = new UpgradeDao();
			List<JSONObject> jsonObjects = upgradeDao.getTimeline();
			for (JSONObject jsonObject : jsonObjects) {
				try {
					// Imported entries start without an id, and register assigns one. The address
					// and detail timestamps both reuse the record's own timestamp.
					String id = null;
					String timestamp = JsonUtil.getString(jsonObject, "timestamp");
					AddressVo addressVo = new AddressVo();
					String addressTimestamp = timestamp;
					List<TimelineDetailVo> timelineDetailVos = new ArrayList<>();
					String timelineDetailTimestamp = timestamp;
					// The record's data field is itself a JSON string, so it is parsed a second
					// time.
					String data = JsonUtil.getString(jsonObject, "data");
					JSONObject json = JsonUtil.createJSONObject(data);
					String ssid = JsonUtil.getString(json, "ssid");
					String lat = JsonUtil.getString(json, "location", "latitude");
					String lng = JsonUtil.getString(json, "location", "longitude");
					// Only the place name is carried into the address; the other AddressVo fields
					// stay unset.
					addressVo.setLocality(JsonUtil.getString(json, "location", "placeName"));
					JSONObject contentsJson = JsonUtil.getObject(json, "contents");
					// Sponsor contents take precedence, and the venue branch is read only when
					// i2ContentsList is null. When both are absent, the entry has no details and
					// no relations.
					if (!contentsJson.isNull("i2ContentsList")) {
						List<JSONObject> contentsItemsJson = JsonUtil.getObjectList(contentsJson, "i2ContentsList");
						for (JSONObject contentsItemJson : contentsItemsJson) {
							String sponsorId = JsonUtil.getString(contentsItemJson, "sponsorId");
							String contentsId = JsonUtil.getString(contentsItemJson, "contentsId");
							String contentsName = JsonUtil.getString(contentsItemJson, "contentsName");
							String recommendId = JsonUtil.getString(contentsItemJson, "recommendId");
							String venueId = null;
							// No image data is set, so thumbnails keep the legacy path; register
							// never calls saveImageFile.
							String thumbnailFileData = null;
							String thumbnailFilePath = JsonUtil.getString(contentsItemJson, "thumbnailFilePath");
							timelineDetailVos.add(new TimelineDetailVo(sponsorId, contentsId, contentsName, recommendId, venueId, thumbnailFileData, thumbnailFilePath));
						}
					} else if (!contentsJson.isNull("venue")) {
						JSONObject venueJson = JsonUtil.getObject(contentsJson, "venue");
						// Every photo detail shares this venue id, so all of them relate to the
						// same single venue.
						String venueId = JsonUtil.getString(venueJson, "id");
						List<JSONObject> photosJson = JsonUtil.getObjectList(venueJson, "photos");
						for (JSONObject photoJson : photosJson) {
							String sponsorId = null;
							String contentsId = null;
							String contentsName = JsonUtil.getString(photoJson, "text");
							String recommendId = null;
							String thumbnailFileData = null;
							String thumbnailFilePath = JsonUtil.getString(photoJson, "imageUrl");
							timelineDetailVos.add(new TimelineDetailVo(sponsorId, contentsId, contentsName, recommendId, venueId, thumbnailFileData, thumbnailFilePath));
						}
					}
					TimelineVo vo = new TimelineVo(id, timestamp, ssid, lat, lng, addressVo, addressTimestamp, timelineDetailVos, timelineDetailTimestamp);
					// A null return from register after a failed insert is ignored here.
					this.register(vo);
				} catch (Exception e) {
					LOGGER.error(e.getMessage(), e);
				}
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	/**
	 * Reverses convertVoToEntity: the address JSON becomes an AddressVo, and each element of the
	 * data JSON array becomes one TimelineDetailVo. Null data yields an empty detail list.
	 */
	private TimelineVo convertEntityToVo(Timeline entity) {
		String address = entity.getAddress();
		AddressVo addressVo = MappingUtil.transformJsonToBean(address, AddressVo.class);
		String data = entity.getData();
		List<Object> objs = MappingUtil.transformJsonToList(data);
		List<TimelineDetailVo> detailVos = new ArrayList<>();
		if (objs != null) {
			for (Object obj : objs) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>)obj;
				TimelineDetailVo detailVo = MappingUtil.transformMapToBean(map, TimelineDetailVo.class);
				detailVos.add(detailVo);
			}
		}
		TimelineVo vo = new TimelineVo(entity.getId(), entity.getTimestamp(), entity.getSsid(), entity.getLat(), entity.getLng(), addressVo, entity.getAddressTimestamp(), detailVos, entity.getDataTimestamp());
		return vo;
	}
	
	private Timeline convertVoToEntity(TimelineVo vo) {
		Timeline entity = new Timeline();
		entity.setId(vo.getId());
		entity.setTimestamp(vo.getTimestamp());
		entity.setSsid(vo.getSsid());
		entity.setLat(vo.getLat());
		entity.setLng(vo.getLng());
		entity.setAddress(MappingUtil.transformBeanToJson(vo.getAddressVo()));
		entity.setAddressTimestamp(vo.getAddressTimestamp());
		entity.setData(MappingUtil.transformListToJson(vo.getTimelineDetailVos()));
		entity.setDataTimestamp(vo.getTimelineDetailTimestamp());
		return entity;
	}
	
	/**
	 * Builds one relation per detail, carrying whichever sponsor, contents and venue ids the
	 * detail has. An entry with no details yields no relations.
	 */
	private List<TimelineRelation> convertVoToRelationEntity(TimelineVo vo) {
		List<TimelineRelation> entities = new ArrayList<>();
		for (TimelineDetailVo detailVo : vo.getTimelineDetailVos()) {
			TimelineRelation entity = new TimelineRelation();
			entity.setTimelineId(vo.getId());
			entity.setSponsorId(detailVo.getSponsorId());
			entity.setContentsId(detailVo.getContentsId());
			entity.setVenueId(detailVo.getVenueId());
			entities.add(entity);
		}
		return entities;
	}
	
	/**
	 * A non-blank venue id marks a venue-based detail; otherwise the detail is keyed by its
	 * sponsor and contents ids. The overload below applies the same rule to relation rows, so
	 * saving and purging pick the same file.
	 */
	private boolean checkVenue(TimelineDetailVo vo) {
		return StringUtil.isNotBlank(vo.getVenueId());
	}
	
	private boolean checkVenue(TimelineRelation entity) {
		return StringUtil.isNotBlank(entity.getVenueId());
	}
	
	private List<TimelineVo> getInternal(String timestamp, String limit, boolean isNew) {
		List<TimelineVo> vos = new ArrayList<>();
		List<Timeline> entities;
		if (isNew) {
			entities = dao.selectNew(timestamp, limit);
		} else {
			entities  = dao.selectOld(timestamp, limit);
		}
		for (Timeline entity : entities) {
			TimelineVo vo = this.convertEntityToVo(entity);
			vos.add(vo);
		}
		return vos;
	}
	
	/**
	 * Venue images go into the directory from getCacheDir("timeline"), named by venue id. Contents
	 * images go into the directory from getCacheDir("timeline", sponsorId), named by contents id.
	 * These are the same paths that removeOld deletes.
	 */
	private void saveImageFile(TimelineVo outTimelineVo) {
		for (TimelineDetailVo detailVo : outTimelineVo.getTimelineDetailVos()) {
			File dir;
			File file;
			if (this.checkVenue(detailVo)) {
				dir = this.getCacheDir("timeline");
				file = new File(dir, detailVo.getVenueId());
			} else {
				dir = this.getCacheDir("timeline", detailVo.getSponsorId());
				file = new File(dir, detailVo.getContentsId());
			}
			if (!this.createDir(dir)) {
				// A directory that cannot be created stops the loop, so every later detail also
				// keeps its existing path.
				break;
			}
			String path = this.saveBase64File(detailVo.getThumbnailFileData(), file);
			// A null result leaves the detail's existing thumbnailFilePath unchanged.
			if (path != null) {
				detailVo.setThumbnailFilePath(path);
			}
		}
	}
	
}
