/*
 * Carries the outcome of refreshing the sync token used for specific-recommendation sync, passing
 * its success flag and result code straight to the BaseResultDto constructor without adding
 * fields.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.setting;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseResultDto;

/**
 * このクラスは特定おすすめシンクロを行う際に使用するトークン更新の結果格納用のDTOです。
 */
public class RecommendSyncTokenDto extends BaseResultDto {

    /** シリアルナンバー */
    private static final long serialVersionUID = 5861832316763729705L;

    /**
     * コンストラクタです。
     * 
     * @param successFlag 成否フラグ
     * @param resultCode 結果コード
     */
    public RecommendSyncTokenDto(String successFlag, String resultCode) {
        super(successFlag, resultCode);
    }
}
