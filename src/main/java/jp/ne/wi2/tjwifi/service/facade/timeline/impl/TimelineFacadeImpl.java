/*
 * Implements timeline fetching and registration. Each public operation builds a ContextManager,
 * puts the work in run(), and returns what exec(getContext()) yields; the logic objects (timeline,
 * geolocation, API, content, venue, offline recommendation, history) are created fresh for each
 * call. Fetching new or older pages first prunes old timelines and the content and venue rows they
 * reference, then converts each stored TimelineVo into a TimelineDto. Registering or retrying
 * fills in missing details, the thumbnail list and the address, each only when its timestamp is
 * blank, and then downloads images and static maps for content that lacks them. An
 * ApiLogicException ends the operation with a null DTO or an empty list.
 */
package jp.ne.wi2.tjwifi.service.facade.timeline.impl;

import android.content.Context;
import android.graphics.Point;
import android.location.LocationManager;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import jp.ne.wi2.tjwifi.common.exception.ApiLogicException;
import jp.ne.wi2.tjwifi.common.util.ApiErrorUtil;
import jp.ne.wi2.tjwifi.common.util.ContextManager;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.service.facade.base.BaseFacade;
import jp.ne.wi2.tjwifi.service.facade.dto.common.AddressDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.LocationDto;
import jp.ne.wi2.tjwifi.service.facade.dto.timeline.TimelineDetailDto;
import jp.ne.wi2.tjwifi.service.facade.dto.timeline.TimelineDto;
import jp.ne.wi2.tjwifi.service.facade.dto.timeline.TimelineListDto;
import jp.ne.wi2.tjwifi.service.facade.timeline.TimelineFacade;
import jp.ne.wi2.tjwifi.service.logic.api.ApiLogic;
import jp.ne.wi2.tjwifi.service.logic.api.impl.ApiLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.content.ContentLogic;
import jp.ne.wi2.tjwifi.service.logic.content.impl.ContentLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import jp.ne.wi2.tjwifi.service.logic.geolocation.GeolocationLogic;
import jp.ne.wi2.tjwifi.service.logic.geolocation.impl.GeolocationLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.log.HistoryLogLogic;
import jp.ne.wi2.tjwifi.service.logic.log.impl.HistoryLogLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.recommendation.OfflineRecommendationLogic;
import jp.ne.wi2.tjwifi.service.logic.recommendation.impl.OfflineRecommendationLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.timeline.TimelineLogic;
import jp.ne.wi2.tjwifi.service.logic.timeline.impl.TimelineLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.venue.VenueLogic;
import jp.ne.wi2.tjwifi.service.logic.venue.impl.VenueLogicImpl;
import jp.ne.wi2.tjwifi.service.logic.vo.api.ContentDetailVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.StaticMapVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.TimelineThumbnailVo;
import jp.ne.wi2.tjwifi.service.logic.vo.geolocation.AddressVo;
import jp.ne.wi2.tjwifi.service.logic.vo.recommendation.OfflineRecommendationAndContentVo;
import jp.ne.wi2.tjwifi.service.logic.vo.recommendation.OfflineRecommendationVo;
import jp.ne.wi2.tjwifi.service.logic.vo.timeline.TimelineDetailVo;
import jp.ne.wi2.tjwifi.service.logic.vo.timeline.TimelineVo;

/**
 * タイムライン機能を提供するクラス。
 */
public class TimelineFacadeImpl extends BaseFacade implements TimelineFacade {

    /** サムネイルの取得件数 */
    private static final int THUMB_COUNT = 10;

    /**
     * コンストラクタです。
     * 
     * @param context コンテキスト
     */
    public TimelineFacadeImpl(Context context) {
        super(context);
    }

    /*
     * (非 Javadoc)
     * @see jp.ne.wi2.tjwifi.service.facade.timeline.TimelineFacade#getNewTimeline
     * (java.lang.String, java.lang.String)
     */
    @Override
    public TimelineListDto getNewTimeline(final String newestId, final String count) {
        // The whole fetch runs inside run(), so exec with the application context supplies the
        // returned list DTO.
        ContextManager<TimelineListDto> manager = new ContextManager<TimelineListDto>() {

            @Override
            public TimelineListDto run() {

                // Pruning runs before the fetch, so deleted rows are never returned, and the total
                // count is read afterwards, so it reflects the table after pruning.
                TimelineLogic logic = new TimelineLogicImpl();

                // 古いデータの削除
                removeOldTimeline();

                // 新規取得処理
                List<TimelineDto> dtos = new ArrayList<TimelineDto>();
                // newestId and count are passed to the logic layer as the same strings; each
                // returned VO is converted by convertVoToDto, which copies its detail entries and
                // address into DTO form.
                List<TimelineVo> vos = logic.getNew(newestId, count);
                for (TimelineVo vo : vos) {
                    dtos.add(convertVoToDto(vo));
                }

                // 全件数を取得
                int allCount = logic.getAllCount();

                // The total is stringified because TimelineListDto keeps the count as a String,
                // e.g. 42 becomes "42".
                return new TimelineListDto(String.valueOf(allCount), dtos);
            }

        };

        return manager.exec(getContext());
    }

    /*
     * (非 Javadoc)
     * @see jp.ne.wi2.tjwifi.service.facade.timeline.TimelineFacade#getOldTimeline
     * (java.lang.String, java.lang.String)
     */
    @Override
    public TimelineListDto getOldTimeline(final String oldestId, final String count) {
        ContextManager<TimelineListDto> manager = new ContextManager<TimelineListDto>() {

            @Override
            public TimelineListDto run() {

                TimelineLogic logic = new TimelineLogicImpl();

                // 古いデータの削除
                removeOldTimeline();

                // 過去分取得処理
                List<TimelineDto> dtos = new ArrayList<TimelineDto>();
                // Same sequence as getNewTimeline, but it asks for entries older than oldestId;
                // the total is again counted after the prune.
                List<TimelineVo> vos = logic.getOld(oldestId, count);
                for (TimelineVo vo : vos) {
                    dtos.add(convertVoToDto(vo));
                }

                // 全件数を取得
                int allCount = logic.getAllCount();

                return new TimelineListDto(String.valueOf(allCount), dtos);
            }

        };

        return manager.exec(getContext());
    }

    /*
     * (非 Javadoc)
     * @see jp.ne.wi2.tjwifi.service.facade.timeline.TimelineFacade#
     * registerTimeline(java.lang.String, java.lang.String, java.lang.String, boolean)
     */
    @Override
    public TimelineDto registerTimeline(
            final String ssid, final String lat, final String lng, final boolean recommendRequired) {

        ContextManager<TimelineDto> manager = new ContextManager<TimelineDto>() {

            @Override
            public TimelineDto run() {

                TimelineLogic timelineLogic = new TimelineLogicImpl();
                // dto stays null unless both detail steps finish without throwing, so callers must
                // handle a null result.
                TimelineDto dto = null;

                // VOに変換

                TimelineVo vo = new TimelineVo(String.valueOf(DateUtil.now().getTime()), // タイムスタンプ（ミリ秒）  
                        ssid, // SSID  
                        lat, // 緯度  
                        lng // 経度  
                );

                // The VO carries the current time in epoch milliseconds as a string; the VO that
                // register returns replaces the local one and is the one later filled in and
                // modified.
                vo = timelineLogic.register(vo);

                try {
                    // タイムライン詳細情報の取得
                    acquireTimelineDetails(recommendRequired, vo);
                    // Runs after detail acquisition, so content rows just written from the
                    // thumbnail response are already stored when uncached images and maps are
                    // looked up.
                    acquireOfflineContentsDetails();
                }
                catch (ApiLogicException e) {
                    // Returns null, but the timeline registered above is not removed and stays in
                    // storage.
                    return dto;
                }

                dto = convertVoToDto(vo);

                return dto;
            }
        };

        return manager.exec(getContext());
    }

    /**
     * アドレス情報、おすすめリスト情報のリトライ取得を行う。
     * <p/>
     * API実行に失敗した場合は空のリストを返す。
     * 
     * @return 再取得により必要な情報が揃ったタイムラインDTOのリスト
     */
    @Override
    public List<TimelineDto> retryUnacquiredTimeline() {

        ContextManager<List<TimelineDto>> manager = new ContextManager<List<TimelineDto>>() {

            @Override
            public List<TimelineDto> run() {

                TimelineLogic timelineLogic = new TimelineLogicImpl();
                List<TimelineDto> dtos = new ArrayList<TimelineDto>();

                // 詳細情報が未取得のタイムラインの取得
                List<TimelineVo> vos = timelineLogic.getUnacquired();
                try {
                    // One failing timeline aborts the whole loop, and the catch below drops every
                    // DTO gathered so far, so a partial success still yields an empty list.
                    for (TimelineVo vo : vos) {
                        // タイムライン詳細情報の取得
                        acquireTimelineDetails(true, vo);
                        TimelineDto dto = convertVoToDto(vo);
                        // Only DTOs whose checkFix passes are returned, so entries still missing
                        // information are left out of the result.
                        if (dto.checkFix()) {
                            dtos.add(dto);
                        }
                    }

                    // Offline downloads run once, after all pending timelines are processed, not
                    // once per timeline.
                    acquireOfflineContentsDetails();
                }
                catch (ApiLogicException e) {
                    dtos = new ArrayList<TimelineDto>();
                }

                return dtos;
            }
        };

        return manager.exec(getContext());
    }

    /**
     * 位置情報サービスの有効無効と住所情報を取得する。
     * 
     * @param lat 緯度
     * @param lng 経度
     * @return 位置情報サービスの有効無効と住所情報を格納したDTO
     */
    @Override
    public LocationDto getLocation(final String lat, final String lng) {

        ContextManager<LocationDto> manager = new ContextManager<LocationDto>() {

            @Override
            public LocationDto run() {

                GeolocationLogic logic = new GeolocationLogicImpl();

                // 緯度経度が指定されていれば、位置情報サービスの有効無効に関わらず住所を取得する
                LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

                AddressVo addressVo = null;
                // An address is looked up only when lat and lng are both non-blank; otherwise
                // addressVo stays null and the DTO wraps that null in a new AddressDto.
                if (StringUtil.isNotBlanks(lat, lng)) {
                    addressVo = logic.getFromLocation(lat, lng);
                }

                // Location is reported as allowed ("1") when either the GPS or the network
                // provider is enabled; only when both are disabled does the code become "0".
                boolean isGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean isNetwork = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                LocationDto dto = new LocationDto(
                        !isGPS && !isNetwork ? "0" : "1", // 位置情報結果コード（1：許可、0：否認） 
                        lat, // 緯度 
                        lng, // 経度 
                        new AddressDto(addressVo) // 住所 
                );
                return dto;
            }
        };

        return manager.exec(getContext());
    }

    /**
     * Voに設定された値からDtoに必要な内容を設定する。
     * 
     * @param vo タイムラインのVoクラス
     * @return タイムラインのDtoクラス
     */
    private TimelineDto convertVoToDto(TimelineVo vo) {
        // Each detail VO is copied field by field, in list order, into a TimelineDetailDto, and
        // the VO's address is wrapped in a new AddressDto.
        List<TimelineDetailDto> detailDtos = new ArrayList<TimelineDetailDto>();
        for (TimelineDetailVo detailVo : vo.getTimelineDetailVos()) {
            detailDtos.add(new TimelineDetailDto(
                    detailVo.getSponsorId(), // 広告主ID
                    detailVo.getContentsId(), // コンテンツID
                    detailVo.getContentsName(), // コンテンツ名
                    detailVo.getRecommendId(), // おすすめID
                    detailVo.getVenueId(), // ベニューID
                    detailVo.getThumbnailFilePath() // サムネイル画像
            ));
        }
        AddressDto addressDto = new AddressDto(vo.getAddressVo());
        return new TimelineDto(
                vo.getId(), // 自動採番
                vo.getTimestamp(), // タイムスタンプ
                vo.getSsid(), // SSID
                vo.getLat(), // 緯度
                vo.getLng(), // 経度
                addressDto, // 住所
                vo.getAddressTimestamp(), // 住所情報リクエスト時のタイムスタンプ
                detailDtos, // 詳細情報のリスト
                vo.getTimelineDetailTimestamp() // 詳細情報リクエスト時のタイムスタンプ
        );
    }

    /**
     * アドレス情報、おすすめリスト情報の取得。
     * <p/>
     * 引数のタイムラインについて、未取得のアドレス情報、おすすめリスト情報を取得して設定する。
     * 取得に成功した場合DBを更新する。
     * 
     * @param recommendRequired 特定おすすめ利用可否
     * @param outVo アドレス情報、おすすめリスト情報を設定するVOクラス
     * @throws ApiLogicException Api実行失敗
     */
    private void acquireTimelineDetails(boolean recommendRequired, TimelineVo outVo)
            throws ApiLogicException {

        // update records whether the thumbnail step or the address step changed outVo, so storage
        // is written at most once per call.
        boolean update = false;
        TimelineLogic timelineLogic = new TimelineLogicImpl();
        GeolocationLogic geolocationLogic = new GeolocationLogicImpl();
        ApiLogic apiLogic = new ApiLogicImpl();
        ContentLogic contentLogic = new ContentLogicImpl();
        HistoryLogLogic historyLogLogic = new HistoryLogLogicImpl();
        OfflineRecommendationLogic offlineRecommendationLogic = new OfflineRecommendationLogicImpl();

        // The EPID comes from the stored account profile and is sent with the thumbnail request.
        String epid = Profile.getI2Account().getEpid();

        // おすすめリスト情報取得
        if (StringUtil.isBlank(outVo.getTimelineDetailTimestamp())) {
            // A blank detail timestamp means the list was never fetched successfully; once the
            // timestamp is set, this request is not made again for the timeline.
            TimelineThumbnailVo thumbnailVo =
                    apiLogic.callTimelineThumbnailApi(
                            epid, // EPID 
                            NumberUtil.toDouble(outVo.getLat()), // 緯度 
                            NumberUtil.toDouble(outVo.getLng()), // 経度 
                            THUMB_COUNT, // 件数
                            LocaleUtil.getLangWithInvalidLocaleToEnUs(),
                            recommendRequired
                    );
            // A result code of exactly five digits starting with 4 also counts as success, e.g.
            // "40001" matches but "4001" and "50001" do not; such responses still store the
            // returned list and timestamp.
            boolean isSuccess =
                    thumbnailVo.isSuccess() // 成功
                            || Pattern.matches("^4\\d{4}$", thumbnailVo.getResultCode()); // 4xxxx系の結果コード
            // On any other result, the else branch passes the code to ApiErrorUtil under "B_07";
            // nothing is stored and this step leaves update false.
            if (isSuccess) {
                outVo.setTimelineDetailVos(thumbnailVo.getTimelineDetailVos());
                // The timestamp is taken after the call, in epoch milliseconds, and reused as the
                // pull time for every history entry below.
                outVo.setTimelineDetailTimestamp(String.valueOf(DateUtil.now().getTime()));
                update = true;

                // コンテンツ情報詳細取得履歴に登録する
                for (TimelineDetailVo vo : thumbnailVo.getTimelineDetailVos()) {
                    // One history row is written per returned detail, keyed by sponsor, contents
                    // and recommend ID.
                    historyLogLogic.registerContentPullTimestamp(
                            vo.getSponsorId(),
                            vo.getContentsId(),
                            vo.getRecommendId(),
                            outVo.getTimelineDetailTimestamp()
                    );
                }

                // 取得したオフライン用のコンテンツ、告知を即座に保存する
                for (OfflineRecommendationAndContentVo vo : thumbnailVo.getOfflineRecommendationAndContentVos()) {
                    // 配信時間でオフライン用の告知を取得
                    OfflineRecommendationVo offlineVo =
                            offlineRecommendationLogic.get(vo.getDeliveryHour());
                    // Offline recommendations are looked up by delivery hour: an existing one for
                    // that hour is modified in place, otherwise a new one is registered.
                    if (offlineVo == null) {
                        offlineRecommendationLogic.register(vo);
                    }
                    else {
                        offlineRecommendationLogic.modify(offlineVo.getId(), vo);
                    }

                    ContentDetailVo contentVo = contentLogic.get(
                            vo.getSponsorId(), vo.getContentsId());
                    // Content rows are upserted the same way, matched by sponsor and contents ID.
                    if (contentVo == null) {
                        contentLogic.register(vo);
                    }
                    else {
                        contentLogic.modify(contentVo.getId(), vo);
                    }
                }
            }
            else {
                // APIエラー時の結果コード確認
                ApiErrorUtil.checkAccountApiResult(getContext(), "B_07", thumbnailVo.getResultCode());
            }
        }

        // アドレス情報取得
        if (StringUtil.isBlank(outVo.getAddressTimestamp())) {
            // The address lookup runs whatever the thumbnail outcome was; a null result leaves the
            // address timestamp blank, so a later call tries again.
            AddressVo addressVo =
                    geolocationLogic.getFromLocation(outVo.getLat(), outVo.getLng());
            if (addressVo != null) {
                outVo.setAddressVo(addressVo);
                outVo.setAddressTimestamp(String.valueOf(DateUtil.now().getTime()));
                update = true;
            }
        }

        // 取得に成功した場合、DBを更新
        if (update) {
            // A single modify persists the changes from both steps.
            timelineLogic.modify(outVo);
        }
    }

    /**
     * サーバーからオフライン用のコンテンツ画像や地図画像をダウンロードする
     * 
     * @throws ApiLogicException Api実行失敗
     */
    private void acquireOfflineContentsDetails()
            throws ApiLogicException {

        ApiLogic apiLogic = new ApiLogicImpl();
        ContentLogic contentLogic = new ContentLogicImpl();

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        // The screen width in pixels is used as the requested static-map width.
        int width = point.x;

        // 取得すべきコンテンツの情報を取得
        List<ContentDetailVo> vos = contentLogic.getNotChachedStaticMap();

        for (ContentDetailVo vo : vos) {

            String lat = vo.getLat();
            String lng = vo.getLng();
            boolean imageChanged = false;
            boolean mapChanged = false;

            // An image is downloaded only when no local file path exists; saveImageFile's boolean
            // tells whether the VO changed.
            if (vo.getImageFilePath() == null) {
                imageChanged = contentLogic.saveImageFile(vo, apiLogic.callContentImageApi(vo.getImageFileUrl()));
            }
            // A map is fetched only when the content has no map file and both coordinates are
            // non-blank.
            if (vo.getMapFile() == null && StringUtil.isNotBlank(lat) && StringUtil.isNotBlank(lng)) {
                StaticMapVo retVo = apiLogic.callStaticMapApi(
                        lat,
                        lng,
                        width
                );
                // If the call fails with the code "ERROR_OFFLINE", the method returns at once,
                // skipping the remaining contents and this content's modify even when its image
                // was saved; other failures move on to the next content.
                if (retVo.isSuccess()) {
                    if (contentLogic.saveStaticMap(vo, retVo.getStaticMap()) != null) {
                        mapChanged = true;
                    }
                }
                else if ("ERROR_OFFLINE".equals(retVo.getResultCode())) {
                    // オフラインの場合は処理を中断
                    return;
                }
            }
            // Content is written back only when an image or map was actually saved.
            if (imageChanged || mapChanged) {
                contentLogic.modify(vo);
            }
        }
    }

    /**
     * 古いタイムラインデータの削除。
     * <p/>
     * 削除されたタイムライン詳細情報に紐づくコンテンツ情報詳細、ベニュー情報詳細を削除する。
     */
    private void removeOldTimeline() {
        TimelineLogic timelineLogic = new TimelineLogicImpl();
        ContentLogic contentLogic = new ContentLogicImpl();
        VenueLogic venueLogic = new VenueLogicImpl();
        OfflineRecommendationLogic offlineRecommendationLogic = new OfflineRecommendationLogicImpl();

        // 古いタイムラインの削除
        List<TimelineVo> removedVos = timelineLogic.removeOld();
        // removeOld returns the deleted timelines with their details, and the IDs in those details
        // drive the cleanup below.
        for (TimelineVo vo : removedVos) {
            // The venue row is removed for every detail, whether or not the content is kept.
            for (TimelineDetailVo detailVo : vo.getTimelineDetailVos()) {
                // コンテンツ情報（オフライン用の告知で使用中のものは残す）
                if (offlineRecommendationLogic.get(
                        detailVo.getSponsorId(),
                        detailVo.getContentsId()
                ) == null) {
                    // Content still used by an offline recommendation with the same sponsor and
                    // contents ID is kept; any other content is deleted.
                    contentLogic.remove(detailVo.getSponsorId(), detailVo.getContentsId());
                }

                // ベニュー情報
                venueLogic.remove(detailVo.getVenueId());
            }
        }
    }
}
