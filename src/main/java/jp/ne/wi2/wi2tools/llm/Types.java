/*
 * Groups string key names as constants in the nested KEY interface, so code refers to them as
 * Types.KEY.name. Types declares no other members. Most constants hold text equal to their own
 * field name, but several map a field name to different text, and only the string value is what
 * gets written or matched.
 */
package jp.ne.wi2.wi2tools.llm;

public class Types {
    /**
     * Interface fields are implicitly public static final. Each entry is therefore a compile-time
     * constant, inlined at use sites and usable as a switch case label.
     */
    public interface KEY {
        /**
         * Renaming a field leaves the key text unchanged. Changing a value changes the key for
         * every user at once.
         */
        String application_id = "application_id";
        String device_locale = "device_locale";
        String model = "model";
        String os = "os";
        String user_id = "user_id";
        String aaid = "aaid";
        /**
         * The field name is camel case, but the key text is "google_token".
         */
        String googleToken = "google_token";
        /**
         * The key text is "gps_permission", not the field name, and push below follows the same
         * pattern with "push_permission".
         */
        String gps = "gps_permission";
        String push = "push_permission";
        String push_id = "push_id";
        String epid = "epid";
        String message = "message";
        String contents_type_id = "contents_type_id";
        String priority = "priority";
        String user_image_path = "user_image_path";
        String nickname = "nickname";
        String age = "age";
        /**
         * Used as it stands: field name and text are the same string, "gendar".
         */
        String gendar = "gendar";
        String style = "style";
        String purpose = "purpose";
        String premium_code = "premium_code";
        String status = "status";
        String version_no = "version_no";
        String app_code = "app_code";
        String contact_id = "contact_id";
        String sponsor_id = "sponsor_id";
        /**
         * The field is camel case, but the text is "recommend_id".
         */
        String recommendId = "recommend_id";
        String contents_id = "contents_id";
        String facility_lat = "facility_lat";
        String facility_lng = "facility_lng";
        String facility_tel = "facility_tel";
        String facility_location = "facility_location";
        String facility_name = "facility_name";
        String title = "title";
        String sns_share_flag = "sns_share_flag";
        String facility_address = "facility_address";
        String facility_url = "facility_url";
        String original_contents_id = "original_contents_id";
        String delivery_start_date_time = "delivery_start_date_time";
        String delivery_end_date_time = "delivery_end_date_time";
        String main_media_path = "main_media_path";
        String thumbnail_pic_path = "thumbnail_pic_path";
        String delivery_location = "delivery_location";
        String latitude = "latitude";
        String longitude = "longitude";
        String facility_business = "facility_business";
        String facility_holiday = "facility_holiday";
        String web_contents_flag = "web_contents_flag";
        String description = "description";
        String visit_japan = "visit_japan";
        String delete_flag = "delete_flag";
        String comment_flag = "comment_flag";
        String contents_media_kbn = "contents_media_kbn";
        String contents_kbn = "contents_kbn";
        String condition_id = "condition_id";
        String large_category_id = "large_category_id";
        /**
         * Reversed from most entries: a snake-case field holds the camel-case text "procId".
         * procNo further down keeps "procNo" for both.
         */
        String proc_id = "procId";
        String contents_name = "contents_name";
        String comment_id = "comment_id";
        String user_status = "user_status";
        String mail_address = "mail_address";
        String confirmed_mail_address = "confirmed_mail_address";
        String account_type = "account_type";
        String sns_type = "sns_type";
        String sns_token = "sns_token";
        String delivery_start_time = "delivery_start_time";
        String delivery_end_time = "delivery_end_time";
        String insert_date_time = "insert_date_time";
        String locale_type = "locale_type";
        String facility_post_code = "facility_post_code";
        String id_key = "id_key";
        String id_value = "id_value";
        String lang_code = "lang_code";
        String comment = "comment";
        String comment_reaction_count = "comment_reaction_count";
        String thread_register_date_time = "thread_register_date_time";
        String update_date_time = "update_date_time";
        String comment_register_date_time = "comment_register_date_time";
        String visit_japan_date_time = "visit_japan_date_time";
        String survey_code = "survey_code";
        String survey_register_date_time = "survey_register_date_time";
        String survey_detail_value = "survey_detail_value";
        String survey_detail_code = "survey_detail_code";
        String thread_modify_date_time = "thread_modify_date_time";
        String thread_id = "thread_id";
        String parent_comment_id = "parent_comment_id";
        String comment_reaction_type = "comment_reaction_type";
        String comment_reaction_register_date_time = "comment_reaction_register_date_time";
        String thread_type = "thread_type";
        String thread_title = "thread_title";
        String thread_reaction_count = "thread_reaction_count";
        String thread_reaction_type = "thread_reaction_type";
        String thread_reaction_register_date_time = "thread_reaction_register_date_time";
        String comment_modify_date_time = "comment_modify_date_time";
        /**
         * Field name and text match exactly here, unlike proc_id.
         */
        String procNo = "procNo";
        String other_profile = "other_profile";
        String user_survey_count = "user_survey_count";
        String possession_point = "possession_point";
        String sponsor_name = "sponsor_name";
        String ranking_flag = "ranking_flag";
        /**
         * The text matches the field name exactly, "backgrount_flag".
         */
        String backgrount_flag = "backgrount_flag";
        String app_start_num = "app_start_num";
        /**
         * Both this entry and reproToken map camel-case names to snake-case text: "repro_id" and
         * "repro_token".
         */
        String reproId = "repro_id";
        String reproToken = "repro_token";
        String survey_answer_date_time = "survey_answer_date_time";
        String server_date_time = "server_date_time";
        String user_withdrawal_date_time = "user_withdrawal_date_time";
        String user_register_date_time = "user_register_date_time";
        String send_confirm_mail_date_time = "send_confirm_mail_date_time";
        /**
         * The four audit keys here pair update and insert with function_id and user_id, and each
         * matches its own field name.
         */
        String update_function_id = "update_function_id";
        String insert_function_id = "insert_function_id";
        String update_user_id = "update_user_id";
        String insert_user_id = "insert_user_id";
    }
}
