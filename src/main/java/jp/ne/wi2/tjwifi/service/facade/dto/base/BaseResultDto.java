/*
 * Adds a success flag and result code, which subclasses pass up through the two-argument
 * constructor.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.base;

/**
 * 結果を格納するDTOの基底クラス
 */
public abstract class BaseResultDto extends BaseDto {
    private static final long serialVersionUID = 1L;
    /**
     * WifiMapAreaListDto sets this to BaseDto.FLAG_ON or FLAG_OFF, while other subclasses pass
     * through whatever their caller gives.
     */
    private String successFlag;
    private String resultCode;

    /**
     * Leaves both fields null.
     */
    public BaseResultDto() {
    }

    public BaseResultDto(String successFlag, String resultCode) {
        this.successFlag = successFlag;
        this.resultCode = resultCode;
    }

    public String getSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(String successFlag) {
        this.successFlag = successFlag;
    }
    public String getResultCode() {
        return resultCode;
    }
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
