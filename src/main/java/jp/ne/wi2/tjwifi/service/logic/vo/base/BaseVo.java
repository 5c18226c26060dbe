package jp.ne.wi2.tjwifi.service.logic.vo.base;

/**
 * 基底 VOクラス
 */
public abstract class BaseVo {
}
