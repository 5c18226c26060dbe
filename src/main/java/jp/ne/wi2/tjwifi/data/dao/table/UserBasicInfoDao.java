/*
 * Looks up a signed-in user's basic info row by user id in the communication database.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.data.dao.base.CommunicationBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.UserBasicInfo;

public class UserBasicInfoDao extends CommunicationBaseDao<UserBasicInfo> {

    /**
     * 説明 :サインインユーザ基本情報の取得
     * @param id_     : ユーザID
     * @return jp.ne.wi2.tjwifi.data.entity.table.UserBasicInfo
     */
    public UserBasicInfo selectUserInfo(String id_) {
        UserBasicInfo rowData = null;
        // When several rows share the user id, the last one in the list is used; no match yields
        // null.
        List<UserBasicInfo> rowList = select("user_id = ? ", new String[]{id_}, null, null);
        if(!rowList.isEmpty()) {
            rowData = rowList.get(rowList.size() - 1);
        }
        return rowData;
    }
}
