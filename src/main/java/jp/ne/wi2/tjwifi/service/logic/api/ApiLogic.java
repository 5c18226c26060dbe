package jp.ne.wi2.tjwifi.service.logic.api;

import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountReacquireVo;
import jp.ne.wi2.tjwifi.service.logic.vo.api.AccountStatusVo;

/**
 * API実行ロジックのインターフェース。
 */
public interface ApiLogic {

  /**
   * オフライン。
   */
  String RESULT_CODE_OFFLINE = "ERROR_OFFLINE";

  /**
   * アカウント状態取得APIを呼び出す。
   *
   * @param service_id サービスID
   */
  AccountStatusVo callAccountStatusApi(String service_id);

  /**
   * Uses the same service ID and URL as callAccountStatusApi. In ApiLogicImpl only the
   * x-wi2-target header value tells the server which operation to run.
   */
  AccountReacquireVo callAccountReacquireApi(String service_id);
}
