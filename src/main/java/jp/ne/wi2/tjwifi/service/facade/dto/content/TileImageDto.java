/*
 * Result DTO that carries one tile image as a String.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.content;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseResultDto;

public class TileImageDto extends BaseResultDto {
    private static final long serialVersionUID = 2474636756580966953L;
    private String tileImage;

    /**
     * The second argument is the image, not a result code; the result code starts null for this
     * type.
     */
    public TileImageDto(String successFlag, String tileImage) {
        super(successFlag, null);
        this.tileImage = tileImage;
    }

    public String getTileImage() {
        return tileImage;
    }

    public void setTileImage(String tileImage) {
        this.tileImage = tileImage;
    }
}
