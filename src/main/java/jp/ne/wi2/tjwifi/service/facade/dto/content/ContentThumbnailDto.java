/*
 * Result DTO that carries a thumbnail image as a string, alongside the success flag inherited from
 * BaseResultDto.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.content;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseResultDto;

/**
 * コンテンツサムネイル画像Dto.
 */
public class ContentThumbnailDto extends BaseResultDto {
    private static final long serialVersionUID = -1493021620682582079L;

    /**
     * サムネイル画像ファイル
     */
    private String thumbnailFileData;

    /**
     * コンストラクタ.
     */
    public ContentThumbnailDto(String successFlg, String thumbnailFileData) {
        // The second superclass argument is passed as null, so this constructor sets only the flag
        // and the thumbnail string.
        super(successFlg, null);
        this.thumbnailFileData = thumbnailFileData;
    }
    
    /**
     * getThumbnailFileData
     * 
     */
    public String getThumbnailFileData() {
        return thumbnailFileData;
    }

    /**
     * setThumbnailFileData
     * 
     * @param thumbnailFileData thumbnailFileData
     */
    public void setThumbnailFileData(String thumbnailFileData) {
        this.thumbnailFileData = thumbnailFileData;
    }

}
