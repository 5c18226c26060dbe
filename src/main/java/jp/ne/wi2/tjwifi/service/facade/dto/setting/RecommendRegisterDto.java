/*
 * Carries the outcome of a specific-recommendation registration as a success flag and a result
 * code, both handed unchanged to the BaseResultDto constructor; it adds no fields.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.setting;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseResultDto;

/**
 * このクラスは特定おすすめ登録の結果を格納するDTOです。
 */
public class RecommendRegisterDto extends BaseResultDto {

    /** シリアルナンバー */
    private static final long serialVersionUID = -4457788025430069392L;

    /**
     * コンストラクタです。
     * 
     * @param successFlag 成否フラグ
     * @param resultCode 結果コード
     */
    public RecommendRegisterDto(String successFlag, String resultCode) {
        super(successFlag, resultCode);
    }
}
