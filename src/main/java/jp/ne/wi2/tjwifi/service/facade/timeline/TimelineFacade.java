package jp.ne.wi2.tjwifi.service.facade.timeline;

import java.util.List;

import jp.ne.wi2.tjwifi.service.facade.dto.content.LocationDto;
import jp.ne.wi2.tjwifi.service.facade.dto.timeline.TimelineDto;
import jp.ne.wi2.tjwifi.service.facade.dto.timeline.TimelineListDto;

/**
 * このインターフェースはタイムラインの取得機能のファサードクラスです。
 */
public interface TimelineFacade {

    /**
     * 新規のタイムラインを取得します。
     * <p/>
     * 呼び出しの度に古いタイムラインと、それに紐づくコンテンツ情報、ベニュー情報を削除します。
     * 
     * @param newestId 既に取得しているID。これより新しいものを取得する。
     * @param count 取得件数
     * @return 取得したタイムラインを格納したDTO
     */
    TimelineListDto getNewTimeline(String newestId, String count);

    /**
     * 過去のタイムラインを取得します。
     * <p/>
     * 呼び出しの度に古いタイムラインと、それに紐づくコンテンツ情報、ベニュー情報を削除します。
     * 
     * @param oldestId 既に取得しているID。これより古いものを取得する。
     * @param count 取得件数
     * @return 過去のタイムライン取得結果を格納したDTO
     */
    TimelineListDto getOldTimeline(String oldestId, String count);

    /**
     * タイムラインを登録し、詳細情報を取得して格納したDTOを返却します。
     * 
     * @param ssid SSID
     * @param lat 緯度
     * @param lng 経度
     * @param recommendRequired 特定おすすめ利用可否
     * @return アドレス情報、おすすめリスト情報などを格納したDTO
     */
    TimelineDto registerTimeline(String ssid, String lat, String lng, boolean recommendRequired);

    /**
     * タイムラインの中から未取得であるものを再リクエストします。
     * 
     * @return 再リクエストした中で、情報が取得出来たタイムラインDTOのリスト
     */
    List<TimelineDto> retryUnacquiredTimeline();

    /**
     * 位置情報サービスの有効無効と住所取得を行う。
     * 
     * @param lat 緯度
     * @param lng 経度
     * @return 位置情報サービスの有効無効と住所情報を格納したDTO
     */
    LocationDto getLocation(String lat, String lng);
}
