/*
 * Keeps one Wi-Fi connection history row per SSID, plus landing-page URL detail rows keyed by that
 * row's id, one per language. Registration looks the SSID up first. A known SSID gets its start
 * date overwritten; otherwise a new row is inserted and then read back to get its id. Detail rows
 * are always written after their history row exists, and reading rebuilds a language-to-URL map
 * for each row. Each method creates its own DAOs and keeps no shared state.
 */
package jp.ne.wi2.tjwifi.service.logic.wifi

import jp.ne.wi2.tjwifi.data.dao.table.LpDetailDao
import jp.ne.wi2.tjwifi.data.dao.table.WifiConnectionHistoryDao
import jp.ne.wi2.tjwifi.data.entity.table.LpDetail
import jp.ne.wi2.tjwifi.data.entity.table.WifiConnectionHistory
import jp.ne.wi2.tjwifi.data.entity.table.WifiConnectionHistoryMigrate
import jp.ne.wi2.tjwifi.service.logic.vo.wifi.WifiConnectionHistoryMigrateVo
import jp.ne.wi2.tjwifi.service.logic.vo.wifi.WifiConnectionHistoryVo

/**
 * DBに存在するWi-Fi接続履歴テーブル、
 * LPの遷移URL詳細テーブルにアクセスするデータアクセスロジック.
 */
class WifiConnectionHistoryLogicDefaultImpl : WifiConnectionHistoryLogic {
    private val Log_Tag = WifiConnectionHistoryLogic::class.java.simpleName

    /**
     * For a known SSID, all detail rows for its id are deleted before the new URLs are inserted,
     * so the stored set matches lpUrl exactly. A null lpUrl therefore leaves a known SSID with no
     * detail rows.
     */
    override fun registerConnectionInfo(ssidName: String, connectionDate: String, lpUrl: HashMap<String, String>?) {
        val dao = WifiConnectionHistoryDao()
        val detailDao = LpDetailDao()
        val connectionInfoEntity = WifiConnectionHistory(ssidName, connectionDate)
        val wifiConnectionVo = dao.select(connectionInfoEntity.ssidName)
        if (wifiConnectionVo != null) {
            wifiConnectionVo.connectionStartDate = connectionInfoEntity.connectionStartDate
            dao.update(wifiConnectionVo)
            // LP詳細を削除し新規追加する
            val id = wifiConnectionVo.id
            detailDao.delete(id)
            lpUrl?.forEach { (lang, url) -> detailDao.insert(LpDetail(wifiConnectionVo.id.toInt(), lang, url)) }
        } else {
            dao.insert(connectionInfoEntity)

            // The new row's id is taken by selecting it again by SSID. If that lookup returns
            // null, the URLs are not stored.
            val newinsertid = dao.select(connectionInfoEntity.ssidName)
            if (newinsertid != null) {
                lpUrl?.forEach { (lang, url) ->
                    detailDao.insert(LpDetail(newinsertid.id.toInt(), lang, url))
                }
            }
        }

    }

    /**
     * Does the same update-or-insert by SSID as registerConnectionInfo, but leaves any existing
     * detail rows untouched.
     */
    override fun registerAuthenticatedConnectionInfo(ssidName: String, connectionDate: String) {
        val dao = WifiConnectionHistoryDao()
        val connectionVo = dao.select(ssidName)
        // SSIDがDB登録済みか判定
        if (connectionVo != null) {
            connectionVo.connectionStartDate = connectionDate
            dao.update(connectionVo)
        } else {
            val connectionEntity = WifiConnectionHistory(ssidName, connectionDate)
            dao.insert(connectionEntity)
        }

    }

    override fun getAllConnectionInfo(): ArrayList<WifiConnectionHistoryVo> {
        val dao = WifiConnectionHistoryDao()
        val detailDao = LpDetailDao()
        val entities = dao.selectAll() as ArrayList<WifiConnectionHistory>
        val vos = arrayListOf<WifiConnectionHistoryVo>()
        entities.forEach {
            val connectionVo = entityToVo(it)
            val urls = HashMap<String, String>()
            // Details are queried once per history row. Rows (ja, u1) and (en, u2) give {ja=u1,
            // en=u2}. A null language or URL is stored as an empty string, and a repeated language
            // keeps the last row read.
            val details = detailDao.select(it.id)
            details?.forEach { detail ->
                val lang = detail.lang ?: ""
                val lpUrl = detail.lpUrl ?: ""
                urls[lang] = lpUrl
            }
            connectionVo.lpUrl = urls
            vos.add(connectionVo)
        }
        return vos
    }

    override fun deleteAllWifiConnectionHistory() {
        val dao = WifiConnectionHistoryDao()
        val detailDao = LpDetailDao()
        dao.deleteAll()
        detailDao.deleteAll()
    }

    private fun entityToVo(entity: WifiConnectionHistory): WifiConnectionHistoryVo {
        return WifiConnectionHistoryVo(entity.ssidName, entity.connectionStartDate, null)
    }

    private fun migrateEntityToVo(entity: WifiConnectionHistoryMigrate): WifiConnectionHistoryMigrateVo {
        return WifiConnectionHistoryMigrateVo(entity.ssidName, entity.connectionStartDate, entity.lpUrl ?: "")
    }

    override fun getLpdetailBySsidname(ssidname: String): List<Map<String, String>> {
        return WifiConnectionHistoryDao().getLpdetailBySsidname(ssidname)
    }

}
