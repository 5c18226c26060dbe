package jp.ne.wi2.tjwifi.presentation.Bean.tutorial;

/**
 * 周辺情報チュートリアル画面のViewPagerの中のフラグメントの中身Bean.
 */
public class TutorialNearByBean {
    private int id;
    private String topText;
    private String subText;
    private String bottomText;
    private boolean hasBottomText;
    private boolean isLargeSubText;
    private int imgId;

    /**
     * コンストラクタ.
     *
     * @param id ページ番号
     * @param topText 画像の上に表示させるテキスト
     * @param subText サブテキスト
     * @param bottomText 画像の下に表示させるテキスト
     * @param hasBottomText bottomTextを表示する場合、true
     * @param isLargeSubText subTextを大きく表示する場合、true
     * @param imgId 画像のリソースID
     */
    public TutorialNearByBean(int id, String topText, String subText, String bottomText, boolean hasBottomText, boolean isLargeSubText, int imgId) {
        this.id = id;
        this.topText = topText;
        this.subText = subText;
        this.bottomText = bottomText;
        this.hasBottomText = hasBottomText;
        this.isLargeSubText = isLargeSubText;
        this.imgId = imgId;
    }

    /**
     * @return ページ番号
     */
    public int getId() {
        return id;
    }

    /**
     * @return 上のテキスト
     */
    public String getTopText() {
        return topText;
    }

    /**
     * @return サブテキスト
     */
    public String getSubText() {
        return subText;
    }

    /**
     * @return 下のテキスト
     */
    public String getBottomText() {
        return bottomText;
    }

    /**
     * @return 下のテキストを表示する場合、true
     */
    public boolean getHasBottomText() {
        return hasBottomText;
    }

    /**
     * @return サブテキストを大きく表示する場合、true
     */
    public boolean getIsLargeSubText() {
        return isLargeSubText;
    }

    /**
     * @return 画像のリソースID
     */
    public int getImgId() {
        return imgId;
    }
}
