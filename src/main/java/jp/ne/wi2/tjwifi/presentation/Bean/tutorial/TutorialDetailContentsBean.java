package jp.ne.wi2.tjwifi.presentation.Bean.tutorial;

/**
 * TutorialDetail画面のViewPagerの中のフラグメントの中身Bean.
 */
public class TutorialDetailContentsBean {
    /**
     * The Boolean and Integer fields are boxed and may be null. Using one directly in a condition
     * unboxes it and throws NullPointerException when it is null.
     */
    private Boolean iconFlag;
    private String topText;
    private Integer image;
    private Integer imageSize;
    private String bottomText;
    private Boolean subTextFlag;
    private String subText1;
    private String subText2;
    private String subText3;

    /**
     * コンストラクタ.
     *
     * @param topText ImageのViewの上に表示させるTextView
     * @param subText1 一つ目のSubText
     * @param subText2 2つ目のSubText
     * @param subText3 3つ目のSubText
     * @param image Imageのリソース
     * @param imageSize 画像のサイズ
     * @param bottomText ImageのViewの下に表示させるTextView
     * @param iconFlag bottomTextの表示を出す
     * @param subTextFlag subTextの表示を出す
     */
    public TutorialDetailContentsBean(String topText, String subText1, String subText2, String subText3, Integer image, Integer imageSize, String bottomText, Boolean iconFlag, Boolean subTextFlag) {
        // The argument order differs from the field order. Three Strings come first, then two
        // Integers. Because neighbouring arguments share a type, swapping subText1 with subText2,
        // or image with imageSize, still compiles. None of the values are checked, so null is
        // stored as given.
        this.topText = topText;
        this.subText1 = subText1;
        this.subText2 = subText2;
        this.subText3 = subText3;
        this.image = image;
        this.imageSize = imageSize;
        this.bottomText = bottomText;
        this.iconFlag = iconFlag;
        this.subTextFlag = subTextFlag;
    }

    /**
     * @return 上のテキスト
     */
    public String getTopText() {
        return topText;
    }

    /**
     * @param topText 上のテキスト
     */
    public void setTopText(String topText) {
        this.topText = topText;
    }

    /**
     * @return 一つ目のSubText
     */
    public String getSubText1() {
        return subText1;
    }

    /**
     * @param subText1 一つ目のSubText
     */
    public void setSubText1(String subText1) {
        this.subText1 = subText1;
    }

    /**
     * @return ２つ目のSubText
     */
    public String getSubText2() {
        return subText2;
    }

    /**
     * @param subText2 ２つ目のSubText
     */
    public void setSubText2(String subText2) {
        this.subText2 = subText2;
    }

    /**
     * @return 3つ目のSubText
     */
    public String getSubText3() {
        return subText3;
    }

    /**
     * @param subText3 3つ目のSubText
     */
    public void setSubText3(String subText3) {
        this.subText3 = subText3;
    }

    /**
     * @return 画像のリソース
     */
    public Integer getImage() {
        return image;
    }

    /**
     * @param image 画像のリソース
     */
    public void setImage(Integer image) {
        this.image = image;
    }

    /**
     * @return 画像のサイズ
     */
    public Integer getImageSize() {
        return imageSize;
    }

    /**
     * @param imageSize 画像のサイズ
     */
    public void setImageSize(Integer imageSize) {
        this.imageSize = imageSize;
    }

    /**
     * @return 下に表示させるテキスト
     */
    public String getBottomText() {
        return bottomText;
    }

    /**
     * @param bottomText 下に表示させるテキスト
     */
    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    /**
     * @return bottomTextの表示を出す
     */
    public Boolean getIconFlag() {
        // The Javadoc describes this flag as controlling bottomText, although the field is named
        // iconFlag.
        return iconFlag;
    }

    /**
     * @param iconFlag bottomTextの表示を出す
     */
    public void setIconFlag(Boolean iconFlag) {
        this.iconFlag = iconFlag;
    }

    /**
     * @return subTextの表示を出す
     */
    public Boolean getSubTextFlag() {
        return subTextFlag;
    }

    /**
     * @param subTextFlag subTextの表示を出す
     */
    public void setSubTextFlag(Boolean subTextFlag) {
        this.subTextFlag = subTextFlag;
    }
}
