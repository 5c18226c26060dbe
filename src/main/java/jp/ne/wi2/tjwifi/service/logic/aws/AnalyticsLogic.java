/*
 * Defines the app's analytics contract in two parts: four nested enums, each constant paired with
 * a fixed string code, and logging methods that take those enums to record lifecycle events and
 * on-screen operations, plus a send method. Each enum's getType turns a code string back into its
 * constant by exact, case-sensitive comparison, and getValue returns the code, so every declared
 * constant round-trips through its string. Null, empty or unmatched input never throws and never
 * yields null; it falls to a fallback constant, which is DEADBEEF for events and displays and NONE
 * for operations and targets.
 */
package jp.ne.wi2.tjwifi.service.logic.aws;

/**
 * Analytics Logic Interface
 */
public interface AnalyticsLogic {

    /**
     * Analytics Event Value
     */
    enum AnalyticsEventValue {
        /**
         * Each string is the code that getValue returns and getType matches on, so editing one
         * changes both what is emitted and what parses back to this constant.
         */
        FIRST_START("FirstStart"),
        AGREE("Agree"),
        CONTENTS_RECEPTION("ContentsReception"),
        CONTENTS_OPENED("ContentsOpened"),
        ACTIVATE("Activate"),
        TERMINATION("Termination"),
        /**
         * Fallback for any input getType cannot match; its own code "DEADBEEF" has no branch, but
         * the final else still returns it, so it round-trips like the others.
         */
        DEADBEEF("DEADBEEF");

        /**
         * Set once by the constructor from a literal, so it is never null for any declared
         * constant.
         */
        private final String value;

        AnalyticsEventValue(String value) {
            this.value = value;
        }

        /**
         * Compares the input against each constant's code in a fixed chain and returns the first
         * equal one; for example "ContentsOpened" gives CONTENTS_OPENED, while "contentsopened" or
         * " Agree" with a leading space gives DEADBEEF, because String.equals is exact and
         * case-sensitive.
         */
        public static AnalyticsEventValue getType(final String value) {
            // Early exit; the chain below would reach DEADBEEF for these inputs anyway, since
            // equals(null) is false and no code is empty.
            if( (value == null) || ("".equals(value)) ) {
                return DEADBEEF;
            }

            if(FIRST_START.getValue().equals(value)) {
                return FIRST_START;
            }
            else if(AGREE.getValue().equals(value)) {
                return AGREE;
            }
            else if(CONTENTS_RECEPTION.getValue().equals(value)) {
                return CONTENTS_RECEPTION;
            }
            else if(CONTENTS_OPENED.getValue().equals(value)) {
                return CONTENTS_OPENED;
            }
            else if(ACTIVATE.getValue().equals(value)) {
                return ACTIVATE;
            }
            else if(TERMINATION.getValue().equals(value)) {
                return TERMINATION;
            }
            else {
                // A constant added to the enum also needs its own branch above; without one, its
                // code would parse to DEADBEEF here.
                return DEADBEEF;
            }
        }

        /**
         * Inverse of getType for every declared constant: getType(c.getValue()) returns c.
         */
        public String getValue() {
            return value;
        }
    }

    /**
     * Analytics Operation
     */
    enum AnalyticsOperation {
        /**
         * Codes for the gesture behind a logged operation, matched exactly by getType.
         */
        TAP("Tap"),
        SWIPE("Swipe"),
        /**
         * Serves both as a real value and as the fallback for unparseable input.
         */
        NONE("None");

        private final String value;

        AnalyticsOperation(String value) {
            this.value = value;
        }

        /**
         * Same lookup pattern as the event enum, but falling back to NONE; "Swipe" gives SWIPE,
         * while "swipe" or "Drag" gives NONE.
         */
        public static AnalyticsOperation getType(final String value) {
            if( (value == null) || ("".equals(value)) ) {
                return NONE;
            }

            if(TAP.getValue().equals(value)) {
                return TAP;
            }
            else if(SWIPE.getValue().equals(value)) {
                return SWIPE;
            }
            else if(NONE.getValue().equals(value)) {
                // This branch and the else both return NONE, so an explicit "None" and any
                // unrecognized text produce the same constant and cannot be told apart afterwards.
                return NONE;
            }
            else {
                return NONE;
            }
        }

        /**
         * Returns the code string, e.g. "Tap" for TAP.
         */
        public String getValue() {
            return value;
        }
    }

    /**
     * Analytics Target Value
     */
    enum AnalyticsTargetValue {
        /**
         * Codes must be matched character for character, including their mixed casing and
         * separators such as "NearBy_Button" and "FOOTER_TAB_Button"; a caller sending
         * "Nearby_Button" gets NONE.
         */
        ABOUT_US_BUTTON("About_us_Button"),
        AGE_BUTTON("Age_Button"),
        AGREE_BUTTON("Agree_Button"),
        APPLICATION_BUTTON("Application_Button"),
        BLUE_FOLDER_TOGGLE("Blue_Folder_Toggle"),
        BACK_BUTTON("Back_Button"),
        CANCEL_BUTTON("Cancel_Button"),
        CHECK_BUTTON("Check_Button"),
        CHECK_INS_TOGGLE("Check_Ins_Toggle"),
        CLIP_TOGGLE("Clip_Toggle"),
        CONTENTS_BUTTON("Contents_Button"),
        COPYRIGHT_BUTTON("Copyright_Button"),
        DISPLAY("Display"),
        DONE_BUTTON("Done_Button"),
        EDIT_BUTTON("Edit_Button"),
        EMAIL_BUTTON("Email_Button"),
        EXPLORE_JAPAN_BUTTON("ExploreJapan_Button"),
        FACEBOOK_BUTTON("Facebook_Button"),
        FAQ_BUTTON("FAQ_Button"),
        FOOTER_TAB_BUTTON("FOOTER_TAB_Button"),
        GENDER_BUTTON("Gender_Button"),
        /**
         * The '+' is an ordinary character here, since matching uses String.equals and not a
         * pattern.
         */
        GOOGLE_BUTTON("Google+_Button"),
        KEYBOARD_BUTTON("KeyBoard_Button"),
        LATER_BUTTON("Later_Button"),
        LINK_BUTTON("Link_Button"),
        MAP_BUTTON("Map_Button"),
        MAP_TOGGLE("Map_Toggle"),
        MEMORY_TOGGLE("Memory_Toggle"),
        MORE_INFO_BUTTON("More_Info_Button"),
        NEARBY_BUTTON("NearBy_Button"),
        NEXT_BUTTON("Next_Button"),
        OFFER_BUTTON("Offer_Button"),
        OK_BUTTON("OK_Button"),
        ORANGE_FOLDER_TOGGLE("Orange_Folder_Toggle"),
        PIN_BUTTON("Pin_Button"),
        PREFERRED_WIFI_BUTTON("Preferred_Wifi_Button"),
        PROFILE_INSTALL_BUTTON("Profile_Install_Button"),
        RANKING_BUTTON("Ranking_Button"),
        RED_FOLDER_TOGGLE("Red_Folder_Toggle"),
        RETURN_BUTTON("Return_Button"),
        SEND_MAIL_BUTTON("Send_Mail_Button"),
        SURVEY_QUESTION_BUTTON("Survey_Question_Button"),
        SHARE_BUTTON("Share_Button"),
        SKIP_BUTTON("Skip_Button"),
        SKIP_TUTORIAL_BUTTON("Skip_Tutorial_Button"),
        SNS_CONNECT_BUTTON("SnsConnect_Button"),
        TERM_OF_USE_BUTTON("Term_of_use_Button"),
        TERMINATION_BUTTON("Termination_Button"),
        TIMELINE_BUTTON("TimeLine_Button"),
        USER_STATUS_BUTTON("User_Status_Button"),
        VALIDATION_POPUP_BUTTON("Validation_PopUp_Button"),
        WEIBO_BUTTON("Weibo_Button"),
        WIZARD_COMPLETE_BUTTON("Wizard_Complete_Button"),
        COMPLETE_BUTTON("Complete_Button"),
        CONNECTION_HISTORY_BUTTON("Connection_History_Button"),
        OPEN_LP_BUTTON("Open_LP_Button"),
        CONNECTION_NOTICE_BUTTON("Connection_Notice_Button"),
        /**
         * Serves both as a real value and as the fallback for null, empty or unknown codes.
         */
        NONE("None");

        private final String value;

        /**
         * Stores the code verbatim; no trimming or case folding happens anywhere in this enum.
         */
        AnalyticsTargetValue(final String value) {
            this.value = value;
        }

        /**
         * Walks a linear chain of equality checks, so lookup cost grows with a constant's
         * position; "Map_Toggle" is found on the 27th comparison. Because each check is full
         * equality rather than a prefix test, "Check_Ins_Toggle" cannot be caught by the earlier
         * "Check_Button" branch, and since all codes differ, branch order does not change which
         * constant is returned.
         */
        public static AnalyticsTargetValue getType(final String value) {
            // Early exit giving the same result the chain would reach, since no code is empty.
            if( (value == null) || ("".equals(value)) ) {
                return NONE;
            }

            // Branches run roughly alphabetically up to WIZARD_COMPLETE_BUTTON, and later
            // additions are appended near the end; a new constant needs its own branch, or its
            // code parses to NONE.
            if(ABOUT_US_BUTTON.getValue().equals(value)) {
                return ABOUT_US_BUTTON;
            }
            else if(AGE_BUTTON.getValue().equals(value)) {
                return AGE_BUTTON;
            }
            else if(AGREE_BUTTON.getValue().equals(value)) {
                return AGREE_BUTTON;
            }
            else if(APPLICATION_BUTTON.getValue().equals(value)) {
                return APPLICATION_BUTTON;
            }
            else if(BLUE_FOLDER_TOGGLE.getValue().equals(value)) {
                return BLUE_FOLDER_TOGGLE;
            }
            else if(BACK_BUTTON.getValue().equals(value)) {
                return BACK_BUTTON;
            }
            else if(CANCEL_BUTTON.getValue().equals(value)) {
                return CANCEL_BUTTON;
            }
            else if(CHECK_BUTTON.getValue().equals(value)) {
                return CHECK_BUTTON;
            }
            else if(CHECK_INS_TOGGLE.getValue().equals(value)) {
                return CHECK_INS_TOGGLE;
            }
            else if(CLIP_TOGGLE.getValue().equals(value)) {
                return CLIP_TOGGLE;
            }
            else if(CONTENTS_BUTTON.getValue().equals(value)) {
                return CONTENTS_BUTTON;
            }
            else if(COPYRIGHT_BUTTON.getValue().equals(value)) {
                return COPYRIGHT_BUTTON;
            }
            else if(DISPLAY.getValue().equals(value)) {
                return DISPLAY;
            }
            else if(DONE_BUTTON.getValue().equals(value)) {
                return DONE_BUTTON;
            }
            else if(EDIT_BUTTON.getValue().equals(value)) {
                return EDIT_BUTTON;
            }
            else if(EMAIL_BUTTON.getValue().equals(value)) {
                return EMAIL_BUTTON;
            }
            else if(EXPLORE_JAPAN_BUTTON.getValue().equals(value)) {
                return EXPLORE_JAPAN_BUTTON;
            }
            else if(FACEBOOK_BUTTON.getValue().equals(value)) {
                return FACEBOOK_BUTTON;
            }
            else if(FAQ_BUTTON.getValue().equals(value)) {
                return FAQ_BUTTON;
            }
            else if(FOOTER_TAB_BUTTON.getValue().equals(value)) {
                return FOOTER_TAB_BUTTON;
            }
            else if(GENDER_BUTTON.getValue().equals(value)) {
                return GENDER_BUTTON;
            }
            else if(GOOGLE_BUTTON.getValue().equals(value)) {
                return GOOGLE_BUTTON;
            }
            else if(KEYBOARD_BUTTON.getValue().equals(value)) {
                return KEYBOARD_BUTTON;
            }
            else if(LATER_BUTTON.getValue().equals(value)) {
                return LATER_BUTTON;
            }
            else if(LINK_BUTTON.getValue().equals(value)) {
                return LINK_BUTTON;
            }
            else if(MAP_BUTTON.getValue().equals(value)) {
                return MAP_BUTTON;
            }
            else if(MAP_TOGGLE.getValue().equals(value)) {
                return MAP_TOGGLE;
            }
            else if(MEMORY_TOGGLE.getValue().equals(value)) {
                return MEMORY_TOGGLE;
            }
            else if(MORE_INFO_BUTTON.getValue().equals(value)) {
                return MORE_INFO_BUTTON;
            }
            else if(NEARBY_BUTTON.getValue().equals(value)) {
                return NEARBY_BUTTON;
            }
            else if(NEXT_BUTTON.getValue().equals(value)) {
                return NEXT_BUTTON;
            }
            else if(OFFER_BUTTON.getValue().equals(value)) {
                return OFFER_BUTTON;
            }
            else if(OK_BUTTON.getValue().equals(value)) {
                return OK_BUTTON;
            }
            else if(ORANGE_FOLDER_TOGGLE.getValue().equals(value)) {
                return ORANGE_FOLDER_TOGGLE;
            }
            else if(PIN_BUTTON.getValue().equals(value)) {
                return PIN_BUTTON;
            }
            else if(PREFERRED_WIFI_BUTTON.getValue().equals(value)) {
                return PREFERRED_WIFI_BUTTON;
            }
            else if(PROFILE_INSTALL_BUTTON.getValue().equals(value)) {
                return PROFILE_INSTALL_BUTTON;
            }
            else if(RANKING_BUTTON.getValue().equals(value)) {
                return RANKING_BUTTON;
            }
            else if(RED_FOLDER_TOGGLE.getValue().equals(value)) {
                return RED_FOLDER_TOGGLE;
            }
            else if(RETURN_BUTTON.getValue().equals(value)) {
                return RETURN_BUTTON;
            }
            else if(SEND_MAIL_BUTTON.getValue().equals(value)) {
                return SEND_MAIL_BUTTON;
            }
            else if(SURVEY_QUESTION_BUTTON.getValue().equals(value)) {
                return SURVEY_QUESTION_BUTTON;
            }
            else if(SHARE_BUTTON.getValue().equals(value)) {
                return SHARE_BUTTON;
            }
            else if(SKIP_BUTTON.getValue().equals(value)) {
                return SKIP_BUTTON;
            }
            else if(SKIP_TUTORIAL_BUTTON.getValue().equals(value)) {
                return SKIP_TUTORIAL_BUTTON;
            }
            else if(SNS_CONNECT_BUTTON.getValue().equals(value)) {
                return SNS_CONNECT_BUTTON;
            }
            else if(TERM_OF_USE_BUTTON.getValue().equals(value)) {
                return TERM_OF_USE_BUTTON;
            }
            else if(TERMINATION_BUTTON.getValue().equals(value)) {
                return TERMINATION_BUTTON;
            }
            else if(TIMELINE_BUTTON.getValue().equals(value)) {
                return TIMELINE_BUTTON;
            }
            else if(USER_STATUS_BUTTON.getValue().equals(value)) {
                return USER_STATUS_BUTTON;
            }
            else if(VALIDATION_POPUP_BUTTON.getValue().equals(value)) {
                return VALIDATION_POPUP_BUTTON;
            }
            else if(WEIBO_BUTTON.getValue().equals(value)) {
                return WEIBO_BUTTON;
            }
            else if(WIZARD_COMPLETE_BUTTON.getValue().equals(value)) {
                return WIZARD_COMPLETE_BUTTON;
            }
            else if(LATER_BUTTON.getValue().equals(value)) {
                return LATER_BUTTON;
            }
            else if(COMPLETE_BUTTON.getValue().equals(value)) {
                return COMPLETE_BUTTON;
            }
            else if(CONNECTION_HISTORY_BUTTON.getValue().equals(value)) {
                return CONNECTION_HISTORY_BUTTON;
            }
            else if(OPEN_LP_BUTTON.getValue().equals(value)) {
                return OPEN_LP_BUTTON;
            }
            else if(CONNECTION_NOTICE_BUTTON.getValue().equals(value)) {
                return CONNECTION_NOTICE_BUTTON;
            }
            else if(NONE.getValue().equals(value)) {
                return NONE;
            }
            else {
                return NONE;
            }
        }

        /**
         * Returns the code string, e.g. "Google+_Button" for GOOGLE_BUTTON.
         */
        public String getValue() {
            return value;
        }
    }

    /**
     * Analytics Display Value
     */
    enum AnalyticsDisplayValue {
        /**
         * Codes naming the screen on which an operation happened, matched exactly by getType.
         */
        AGE_SELECTION("AgeSelection"),
        CONTENTS_TUTORIAL("ContentsTutorial"),
        DETAIL("Detail"),
        DETAIL_FOUR_SQUARE("DetailFourSquare"),
        EXPLORE_JAPAN("ExploreJapan"),
        FAVORITE("Favorite"),
        FAVORITE_REGISTER_TUTORIAL("FavoriteRegisterTutorial"),
        GENDER_SELECTION("GenderSelection"),
        HOME("Home"),
        INPUT_MAIL_ADDRESS("InputMailAddress"),
        MAPS("Maps"),
        MAPS_TUTORIAL("MapsTutorial"),
        NEAR_BY("NearBy"),
        NEAR_BY_TUTORIAL("NearByTutorial"),
        OFFER("Offer"),
        PERSONALITY_SURVEY_SECOND("PersonalitySurveySecond"),
        PERSONALITY_SURVEY_THIRD("PersonalitySurveyThird"),
        SURVEY_COMPLETE("SurveyComplete"),
        POLICY("Policy"),
        PREMIUM_CODE_ALERT_TUTORIAL("PremiumCodeAlertTutorial"),
        PROFILE_TOP("ProfileTop"),
        RANKING("Ranking"),
        SETTING("Setting"),
        /**
         * The code's lowercase 'c' is significant: getType("Snsconnect") gives SNS_CONNECT, but
         * getType("SnsConnect") gives DEADBEEF.
         */
        SNS_CONNECT("Snsconnect"),
        /**
         * Shares the code "Termination" with the event enum's TERMINATION; the enums are separate,
         * so the same string parses to whichever enum's constant matches the getType being called.
         */
        TERMINATION("Termination"),
        TIME_LINE("TimeLine"),
        TIME_LINE_CHECK_IN("TimeLineCheckIn"),
        TIME_LINE_CHECK_IN_TUTORIAL("TimeLineCheckInTutorial"),
        TIME_LINE_LOG("TimeLineLog"),
        TIME_LINE_LOG_TUTORIAL("TimeLineLogTutorial"),
        TIPS("Tips"),
        WEB_CONTENTS("WebContents"),
        HOME_TUTORIAL("HomeTutorial"),
        ADD_EXTENSION_AREA("AddExtensionArea"),
        UPDATE_CONNECTION_WIFI_LIST("UpdateConnectionWifiList"),
        SET_LATER("SetLater"),
        CONNECTION_HISTORY("ConnectionHistory"),
        CONNECTION_NOTICE("ConnectionNotice"),
        SURVEY_PROMOTE("SurveyPromote"),
        SIM_READING_PERMIT_PROMOTE("SimReadingPermitPromote"),
        LOCATION_PERMIT_PROMOTE("LocationPermitPromote"),
        WIFI_SUGGESTION_TUTORIAL("WifiSuggestionTutorial"),
        /**
         * Fallback for null, empty or unmatched input; its own code has no branch but still
         * reaches it through the final else.
         */
        DEADBEEF("DEADBEEF");

        private final String value;

        /**
         * Stores the code verbatim; lookup depends on it staying exactly as written.
         */
        AnalyticsDisplayValue(final String value) {
            this.value = value;
        }

        /**
         * Same linear, case-sensitive chain as the other enums; "TimeLineLog" gives TIME_LINE_LOG
         * and "Timelinelog" gives DEADBEEF. Every code is distinct, so the longer codes sharing a
         * prefix, such as "TimeLineLogTutorial", are only returned by their own branch.
         */
        public static AnalyticsDisplayValue getType(final String value) {
            // Early exit; the chain would also end at DEADBEEF for these inputs.
            if( (value == null) || ("".equals(value)) ) {
                return DEADBEEF;
            }

            if(AGE_SELECTION.getValue().equals(value)) {
                return AGE_SELECTION;
            }
            else if(CONTENTS_TUTORIAL.getValue().equals(value)) {
                return CONTENTS_TUTORIAL;
            }
            else if(DETAIL.getValue().equals(value)) {
                return DETAIL;
            }
            else if(DETAIL_FOUR_SQUARE.getValue().equals(value)) {
                return DETAIL_FOUR_SQUARE;
            }
            else if(EXPLORE_JAPAN.getValue().equals(value)) {
                return EXPLORE_JAPAN;
            }
            else if(FAVORITE.getValue().equals(value)) {
                return FAVORITE;
            }
            else if(FAVORITE_REGISTER_TUTORIAL.getValue().equals(value)) {
                return FAVORITE_REGISTER_TUTORIAL;
            }
            else if(GENDER_SELECTION.getValue().equals(value)) {
                return GENDER_SELECTION;
            }
            else if(HOME.getValue().equals(value)) {
                return HOME;
            }
            else if(INPUT_MAIL_ADDRESS.getValue().equals(value)) {
                return INPUT_MAIL_ADDRESS;
            }
            else if(MAPS.getValue().equals(value)) {
                return MAPS;
            }
            else if(MAPS_TUTORIAL.getValue().equals(value)) {
                return MAPS_TUTORIAL;
            }
            else if(NEAR_BY.getValue().equals(value)) {
                return NEAR_BY;
            }
            else if(NEAR_BY_TUTORIAL.getValue().equals(value)) {
                return NEAR_BY_TUTORIAL;
            }
            else if(OFFER.getValue().equals(value)) {
                return OFFER;
            }
            else if(PERSONALITY_SURVEY_SECOND.getValue().equals(value)) {
                return PERSONALITY_SURVEY_SECOND;
            }
            else if(PERSONALITY_SURVEY_THIRD.getValue().equals(value)) {
                return PERSONALITY_SURVEY_THIRD;
            }
            else if(SURVEY_COMPLETE.getValue().equals(value)) {
                return SURVEY_COMPLETE;
            }
            else if(POLICY.getValue().equals(value)) {
                return POLICY;
            }
            else if(PREMIUM_CODE_ALERT_TUTORIAL.getValue().equals(value)) {
                return PREMIUM_CODE_ALERT_TUTORIAL;
            }
            else if(PROFILE_TOP.getValue().equals(value)) {
                return PROFILE_TOP;
            }
            else if(RANKING.getValue().equals(value)) {
                return RANKING;
            }
            else if(SETTING.getValue().equals(value)) {
                return SETTING;
            }
            else if(SNS_CONNECT.getValue().equals(value)) {
                return SNS_CONNECT;
            }
            else if(TERMINATION.getValue().equals(value)) {
                return TERMINATION;
            }
            else if(TIME_LINE.getValue().equals(value)) {
                return TIME_LINE;
            }
            else if(TIME_LINE_CHECK_IN.getValue().equals(value)) {
                return TIME_LINE_CHECK_IN;
            }
            else if(TIME_LINE_CHECK_IN_TUTORIAL.getValue().equals(value)) {
                return TIME_LINE_CHECK_IN_TUTORIAL;
            }
            else if(TIME_LINE_LOG.getValue().equals(value)) {
                return TIME_LINE_LOG;
            }
            else if(TIME_LINE_LOG_TUTORIAL.getValue().equals(value)) {
                return TIME_LINE_LOG_TUTORIAL;
            }
            else if(TIPS.getValue().equals(value)) {
                return TIPS;
            }
            else if(WEB_CONTENTS.getValue().equals(value)) {
                return WEB_CONTENTS;
            }
            else if(HOME_TUTORIAL.getValue().equals(value)) {
                return HOME_TUTORIAL;
            }
            else if(ADD_EXTENSION_AREA.getValue().equals(value)) {
                return ADD_EXTENSION_AREA;
            }
            else if(UPDATE_CONNECTION_WIFI_LIST.getValue().equals(value)) {
                return UPDATE_CONNECTION_WIFI_LIST;
            }
            else if(SET_LATER.getValue().equals(value)) {
                return SET_LATER;
            }
            else if(CONNECTION_HISTORY.getValue().equals(value)) {
                return CONNECTION_HISTORY;
            }
            else if(CONNECTION_NOTICE.getValue().equals(value)) {
                return CONNECTION_NOTICE;
            }
            else if(HOME_TUTORIAL.getValue().equals(value)) {
                return HOME_TUTORIAL;
            }
            else if(SURVEY_PROMOTE.getValue().equals(value)) {
                return SURVEY_PROMOTE;
            }
            else if(SIM_READING_PERMIT_PROMOTE.getValue().equals(value)) {
                return SIM_READING_PERMIT_PROMOTE;
            }
            else if(LOCATION_PERMIT_PROMOTE.getValue().equals(value)) {
                return LOCATION_PERMIT_PROMOTE;
            }
            else if(WIFI_SUGGESTION_TUTORIAL.getValue().equals(value)) {
                return WIFI_SUGGESTION_TUTORIAL;
            }
            else {
                // A constant added to the enum also needs its own branch above, or its code will
                // parse to DEADBEEF.
                return DEADBEEF;
            }
        }

        /**
         * Returns the code string, e.g. "ProfileTop" for PROFILE_TOP.
         */
        public String getValue() {
            return value;
        }
    }

    // Interface
    void setLifecycleLog(final AnalyticsEventValue eventValue);
    /**
     * Lifecycle overloads all take an event constant and differ only in the optional payload: an
     * int here, a String next, both after that.
     */
    void setLifecycleLog(final AnalyticsEventValue eventValue, final int dataNumValue);
    /**
     * Carries a free-form String with the event in place of the int.
     */
    void setLifecycleLog(final AnalyticsEventValue eventValue, final String dataStrValue);
    /**
     * Carries both payloads at once.
     */
    void setLifecycleLog(final AnalyticsEventValue eventValue, final String dataStrValue, final int dataNumValue);
    /**
     * Describes a user action as the screen, the control acted on and the gesture. Callers that
     * start from strings can pass getType results directly, since those lookups never return null.
     */
    void setOperationLog(final AnalyticsDisplayValue displayValue, final AnalyticsTargetValue targetValue, final AnalyticsOperation operationValue);
    /**
     * Same as the three-argument form plus a free-form String.
     */
    void setOperationLog(final AnalyticsDisplayValue displayValue, final AnalyticsTargetValue targetValue, final AnalyticsOperation operationValue, final String dataStrValue);
    /**
     * Takes no arguments and returns nothing, so whether sending succeeded is not reported to the
     * caller through this method.
     */
    void sendLog();
}
