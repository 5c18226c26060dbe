/*
 * Adds no fields of its own; each of its three constructors passes its message, JSON object or
 * exception straight to BaseApiResponseVo.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

public class CommunicationReactionVo extends BaseApiResponseVo {
  public CommunicationReactionVo(String message) {
    super(message);
  }

  public CommunicationReactionVo(JSONObject json) {
    super(json);
  }

  public CommunicationReactionVo(Exception e) {
    super(e);
  }
}
