/*
 * Bridges calls from the Cordova web side to the content facade for notices, content and venue
 * details, the FAQ and Wi‑Fi map data, and pushes broadcast events back to script listeners.
 * execute maps each action name to a private handler. The handler reads positional string
 * arguments on the calling thread, then runs one facade call inside a BaseAsyncTask built around
 * the same callback. initialize registers a single broadcast receiver on the application context,
 * and onDestroy clears the three listener callbacks and unregisters it. The listener fields are
 * shared state: execute sets them, the receiver reads them and onDestroy nulls them, so an event
 * that arrives while its listener is unset is not forwarded.
 */
package jp.ne.wi2.tjwifi.presentation.plugin.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import jp.ne.wi2.tjwifi.background.task.FcmTask;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.common.util.MappingUtil;
import jp.ne.wi2.tjwifi.kotlin.CommonFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.plugin.base.BasePlugin;
import jp.ne.wi2.tjwifi.service.facade.content.ContentFacade;
import jp.ne.wi2.tjwifi.service.facade.content.impl.ContentFacadeImpl;
import jp.ne.wi2.tjwifi.service.facade.dto.account.RecommendDetailDto;
import jp.ne.wi2.tjwifi.service.facade.dto.common.PluginErrorDto;
import jp.ne.wi2.tjwifi.service.facade.dto.common.PluginSuccessDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.RecommendationNotifyDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.WifiMapFileNotifyDto;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class ContentPlugin extends BasePlugin {

	private static final String LOG_TAG = ContentPlugin.class.getSimpleName();

	// ブロードキャストレシーバー
	private BroadcastReceiver broadcastReceiver;

	// コールバック
	private CallbackContext recommendUpdateCallbackContext;
	/**
	 * Each listener field holds the callback from the latest matching add…EventListener action; a
	 * repeat call replaces the earlier one, and onDestroy resets all three to null.
	 */
	private CallbackContext recommendDisplayCallbackContext;
	private CallbackContext wifiMapFileUpdateCallbackContext;

	/*
	 * (非 Javadoc)
	 *
	 * @see org.apache.cordova.CordovaPlugin#initialize(org.apache.cordova.
	 * CordovaInterface, org.apache.cordova.CordovaWebView)
	 */
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		// The base setup runs before the receiver is registered, since registration below reaches
		// the activity through this.cordova.
		super.initialize(cordova, webView);

		// リスナー登録
		if (this.broadcastReceiver == null) {
			// The receiver is created only when the field is null, so a second initialize on the
			// same instance does not register a duplicate; onDestroy nulls the field to allow a
			// fresh registration later.
			this.broadcastReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					// All three payloads are looked up in the same extras independently, so one
					// intent that carries several of them fires each matching listener in turn.
					Bundle bundle = intent.getExtras();

					// The null checks below treat a null result as "no event of this kind" in this
					// intent.
					RecommendationNotifyDto recommend = (RecommendationNotifyDto) acquireNotify(bundle,
							"recommendation",
							RecommendationNotifyDto.class);
					// The senders (BaseNotifyTask, BackgroundService) put the ids as separate strings.
					String recommendDeliveryContentsId = acquireNotify(bundle,
							"recommendDeliveryContentsId", String.class);
					// A detail object is built only when the delivery-contents id is present; the
					// other three ids are read straight from the bundle and may be null inside it.
					RecommendDetailDto recommendDetail = recommendDeliveryContentsId == null ? null
							: new RecommendDetailDto(recommendDeliveryContentsId, bundle.getString("recomendId"),
									bundle.getString("sponsor_id"), bundle.getString("contents_id"));
					WifiMapFileNotifyDto wifiMapFileNotify = (WifiMapFileNotifyDto) acquireNotify(
							bundle, "file",
							WifiMapFileNotifyDto.class);

					// An event is forwarded only when both the payload and its listener exist, and
					// it is sent through createListenerPluginResult rather than a plain success
					// call.
					if ((recommend != null)
							&& (ContentPlugin.this.recommendUpdateCallbackContext != null)) {
						ContentPlugin.this.recommendUpdateCallbackContext
								.sendPluginResult(createListenerPluginResult(recommend));
					}
					if ((recommendDetail != null)
							&& (ContentPlugin.this.recommendDisplayCallbackContext != null)) {
						ContentPlugin.this.recommendDisplayCallbackContext
								.sendPluginResult(createListenerPluginResult(recommendDetail));
					}
					if ((wifiMapFileNotify != null)
							&& (ContentPlugin.this.wifiMapFileUpdateCallbackContext != null)) {
						ContentPlugin.this.wifiMapFileUpdateCallbackContext
								.sendPluginResult(createListenerPluginResult(wifiMapFileNotify));
					}
				}
			};
			// The filter covers the recommendation update, recommend-detail display and map-file
			// update actions; the display action is a literal string rather than a constant.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(FcmTask.ACTION_RECOMMENDATION_UPDATE);
			intentFilter.addAction("jp.ne.wi2.tjwifi.RECOMMEND_DETAIL_DISPLAY");
			intentFilter.addAction(ContentFacade.ACTION_FILE_UPDATED);

			Context context = this.cordova.getActivity()
					.getApplicationContext();
			// RECEIVER_NOT_EXPORTED exists from API 33 and keeps the receiver from taking
			// broadcasts sent by other apps; older versions fall back to the two-argument
			// overload, which has no such flag.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(this.broadcastReceiver, intentFilter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(this.broadcastReceiver, intentFilter);
			}
		}
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see org.apache.cordova.CordovaPlugin#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// Listeners are cleared before unregistering, so even if unregistering fails below, the
		// receiver finds no callback to send to.
		this.recommendUpdateCallbackContext = null;
		this.recommendDisplayCallbackContext = null;
		this.wifiMapFileUpdateCallbackContext = null;

		if (this.broadcastReceiver != null) {
			// レシーバ登録解除
			try {
				Context context = this.cordova.getActivity()
						.getApplicationContext();
				// unregisterReceiver throws if the receiver is not currently registered; the catch
				// logs that and lets destruction continue.
				context.unregisterReceiver(this.broadcastReceiver);
			} catch (Exception e) {
				Log.e(LOG_TAG,
						"Error unregistering broadcast receiver: "
								+ e.getMessage(), e);
			} finally {
				// The field is nulled in finally, so a failed unregister still leaves the plugin
				// ready for a clean re-registration.
				this.broadcastReceiver = null;
			}
		}
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see org.apache.cordova.CordovaPlugin#execute(java.lang.String,
	 * org.json.JSONArray, org.apache.cordova.CallbackContext)
	 */
	@Override
	public boolean execute(final String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		Log.d(LOG_TAG, "Execute action: " + action);
		boolean result = false;

		// The application context is taken once here and passed to every handler, and from there
		// into each facade.
		Context context = this.cordova.getActivity().getApplicationContext();
		try {
			// A true result means the action was started or the listener stored; handlers that run
			// a background task deliver their real outcome later through callbackContext.
			if("getNewNotice".equals(action)) { //$NON-NLS-1$
				getNewNotice(context, args, callbackContext);
			} else if("getOldNotice".equals(action)) { //$NON-NLS-1$
				this.getOldNotice(context, args, callbackContext);
			} else if("getContentDetail".equals(action)) { //$NON-NLS-1$
				this.getContentDetail(context, args, callbackContext);
			} else if("getContentThumbnail".equals(action)) { //$NON-NLS-1$
				this.getContentThumbnail(context, args, callbackContext);
			} else if("getVenueDetail".equals(action)) { //$NON-NLS-1$
				this.getVenueDetail(context, args, callbackContext);
			} else if("saveContentStaticMap".equals(action)) { //$NON-NLS-1$
				this.saveContentStaticMap(context, args, callbackContext);
			} else if("saveVenueStaticMap".equals(action)) { //$NON-NLS-1$
				this.saveVenueStaticMap(context, args, callbackContext);
			} else if("getFaq".equals(action)) { //$NON-NLS-1$
				this.getFaq(context, args, callbackContext);
			} else if("registerMoreInfoLog".equals(action)) { //$NON-NLS-1$
				this.registerMoreInfoLog(context, args, callbackContext);
			} else if("getWifiMapAp".equals(action)) { //$NON-NLS-1$
				this.getWifiMapAp(context, args, callbackContext);
			} else if("getWifiMapArea".equals(action)) { //$NON-NLS-1$
				this.getWifiMapArea(context, args, callbackContext);
			} else if("checkWifiMapExistence".equals(action)) { //$NON-NLS-1$
				this.checkWifiMapExistence(context, args, callbackContext);
			} else if("downloadWifiMap".equals(action)) { //$NON-NLS-1$
				this.downloadWifiMap(context, args, callbackContext);
			} else if("deleteWifiMap".equals(action)) { //$NON-NLS-1$
				this.deleteWifiMap(context, args, callbackContext);
			} else if("cancelWifiMap".equals(action)) { //$NON-NLS-1$
				this.cancelWifiMap(context, args, callbackContext);
			} else if("getTileImage".equals(action)) { //$NON-NLS-1$
				this.getTileImage(context, args, callbackContext);
			} else if("getReleaseContentUrl".equals(action)) { //$NON-NLS-1$
				this.getReleaseContentUrl(context, args, callbackContext);
			} else if("addRecommendationEventListener".equals(action)) { //$NON-NLS-1$
				// The listener actions send nothing now; they only keep the callback so the
				// receiver can send events to it later.
				this.recommendUpdateCallbackContext = callbackContext;
			} else if("addRecommendDisplayEventListener".equals(action)) { //$NON-NLS-1$
				this.recommendDisplayCallbackContext = callbackContext;
			} else if("addWifiMapFileEventListener".equals(action)) { //$NON-NLS-1$
				this.wifiMapFileUpdateCallbackContext = callbackContext;
			} else {
				// Unsupport method
				PluginErrorDto error = new PluginErrorDto(action
						+ " is not implemented.");
				// An unknown action gets a JSON error naming it and makes execute return false.
				String errorString = MappingUtil.transformBeanToJson(error);
				callbackContext.error(errorString);
				return result;
			}

			result = true;
		} catch (Exception e) {
			// Exceptions thrown while reading arguments or starting a task land here, are sent
			// back as a PluginErrorDto through execCallback, and leave result false; failures
			// inside the background work do not reach this catch.
			Log.e(LOG_TAG, e.getMessage(), e);
			PluginErrorDto error = new PluginErrorDto(e.getMessage());
			this.execCallback(callbackContext, error);
		}

		return result;
	}

	private void getNewNotice(final Context context, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		// Arguments are read by position: 0 is the newest notice id and 1 is the limit, both
		// passed on as strings with no parsing here.
		final String newestId = acquireArgValue(args, 0);
		final String limit = acquireArgValue(args, 1);
		// The task is built around the callback and receives the object returned from
		// execPluginInBackground as its result.
		BaseAsyncTask task = new BaseAsyncTask(callbackContext) {

			@Override
			protected Object execPluginInBackground() {
				// A new facade is created for each call, so no facade state carries over between
				// actions.
				ContentFacade facade = new ContentFacadeImpl(context);
				return facade.getNewRecommendation(newestId, limit);
			}
		};
		task.execute();
	}

	private void getOldNotice(final Context context, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		// Mirrors getNewNotice but pages backwards from the oldest id already held.
		final String oldestId = acquireArgValue(args, 0);
		final String limit = acquireArgValue(args, 1);
		BaseAsyncTask task = new BaseAsyncTask(callbackContext) {

			@Override
			protected Object execPluginInBackground() {
				ContentFacade facade = new ContentFacadeImpl(context);
				return facade.getOldRecommendation(oldestId, limit);
			}
		};
		task.execute();
	}

	private void getContentDetail(final Context context, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		final String sponsorId = acquireArgValue(args, 0);
		final String contentsId = acquireArgValue(args, 1);
		// Locale and epid are read on the calling thread before the task starts, so the values are
		// fixed at call time.
		final String locale = LocaleUtil.getLangWithInvalidLocaleToEnUs();
		final String epid = Profile.getI2Account().getEpid();
		// Script argument order is sponsorId, contentsId, recommendId, deliveryTypeName, while the
		// facade takes locale and epid in between.
		final String recommendId = acquireArgValue(args, 2);
		final String deliveryTypeName = acquireArgValue(args, 3);
		BaseAsyncTask task = new BaseAsyncTask(callbackContext) {

			@Override
			protected Object execPluginInBackground() {
				ContentFacade facade = new ContentFacadeImpl(context);
				return facade.getContentDetail(sponsorId, contentsId, locale, epid,
						recommendId, deliveryTypeName);
			}
		};
		task.execute();
	}

	private void getContentThumbnail(final Context context, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		final String sponsorId = acquireArgValue(args, 0);
		final String contentsId = acquireArgValue(args, 1);
		// Same lookup keys as getContentDetail, with only the locale added and no account data.
		final String locale = LocaleUtil.getLangWithInvalidLocaleToEnUs();
		BaseAsyncTask task = new BaseAsyncTask(callbackContext) {

			@Override
			protected Object execPluginInBackground() {
				ContentFacade facade = new ContentFacadeImpl(context);
				return facade.getContentThumbnail(sponsorId, contentsId, locale);
			}
		};
		task.execute();
	}

	private void getVenueDetail(final Context context, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		// Argument order is venueId, size, limit, passed through unchanged.
		final String venueId = acquireArgValue(args, 0);
		final String size = acquireArgValue(args, 1);
		final String limit = acquireArgValue(args, 2);
		BaseAsyncTask task = new BaseAsyncTask(callbackContext) {

			@Override
			protected Object execPluginInBackground() {
				ContentFacade facade = new ContentFacadeImpl(context);
				return facade.getVenueDetail(venueId, size, limit);
			}
		};
		task.execute();
	}

	private void saveContentStaticMap(final Context context, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		final String sponsorId = acquireArgValue(args, 0);
		final String contentsId = acquireArgValue(args, 1);
		final String map = acquireArgValue(args, 2);
		BaseAsyncTask task = new BaseAsyncTask(callbackContext) {

			@Override
			protected Object execPluginInBackground() {
				ContentFacade facade = new ContentFacadeImpl(context);
				// The save returns nothing, so success is reported whenever it returns without
				// throwing.
				facade.saveContentStaticMap(sponsorId, contentsId, map);
				return new PluginSuccessDto();
			}
		};
		task.execute();
	}

	private void saveVenueStaticMap(final Context context, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		final String venueId = acquireArgValue(args, 0);
		final String map = acquireArgValue(args, 1);
		BaseAsyncTask task = new BaseAsyncTask(callbackContext) {

			@Override
			protected Object execPluginInBackground() {
				ContentFacade facade = new ContentFacadeImpl(context);
				// As with the content map, success means only that the save call returned
				// normally.
				facade.saveVenueStaticMap(venueId, map);
				return new PluginSuccessDto();
			}
		};
		task.execute();
	}

	private void getFaq(final Context context, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		// Takes no arguments; args is ignored.
		BaseAsyncTask task = new BaseAsyncTask(callbackContext) {

			@Override
			protected Object execPluginInBackground() {
				ContentFacade facade = new ContentFacadeImpl(context);
				return facade.getFaq();
			}
		};
		task.execute();
	}

	private void registerMoreInfoLog(final Context context, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		// Script order is sponsorId, contentsId, recommendId, but registerClickMoreInfo receives
		// recommendId first.
		final String sponsorId = acquireArgValue(args, 0);
		final String contentsId = acquireArgValue(args, 1);
		final String recommendId = acquireArgValue(args, 2);
		final String deliveryTypeName = acquireArgValue(args, 3);
		BaseAsyncTask task = new BaseAsyncTask(callbackContext) {

			@Override
			protected Object execPluginInBackground() {
				// This action uses CommonFacadeDefaultImpl instead of ContentFacadeImpl, and the
				// context is not used.
				jp.ne.wi2.tjwifi.kotlin.CommonFacade facade = new CommonFacadeDefaultImpl();
				// The log call's result is not inspected. Success is reported whenever
				// registerClickMoreInfo returns normally.
				facade.registerClickMoreInfo(recommendId, sponsorId, contentsId);
				return new PluginSuccessDto();
			}
		};
		task.execute();
	}

	private void getWifiMapAp(final Context context, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		// Index 0 is a geohash and 1 to 4 are the bounding box as top, bottom, left and right.
		final String geohash = acquireArgValue(args, 0);
		final String latTop = acquireArgValue(args, 1);
		final String latBottom = acquireArgValue(args, 2);
		final String lngLeft = acquireArgValue(args, 3);
		final String lngRight = acquireArgValue(args, 4);
		BaseAsyncTask task = new BaseAsyncTask(callbackContext) {

			@Override
			protected Object execPluginInBackground() {
				ContentFacade facade = new ContentFacadeImpl(context);
				// The one geohash stands for all four corners.
				return facade.getWifiMapAp(geohash, geohash, geohash, geohash, latTop, latBottom,
						lngLeft, lngRight);
			}
		};
		task.execute();
	}

	private void getWifiMapArea(final Context context, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		BaseAsyncTask task = new BaseAsyncTask(callbackContext) {

			@Override
			protected Object execPluginInBackground() {
				ContentFacade facade = new ContentFacadeImpl(context);
				// Takes no arguments and returns whatever area data the facade provides.
				return facade.getWifiMapArea();
			}
		};
		task.execute();
	}

	private void checkWifiMapExistence(final Context context, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		final String lat = acquireArgValue(args, 0);
		final String lng = acquireArgValue(args, 1);
		BaseAsyncTask task = new BaseAsyncTask(callbackContext) {

			@Override
			protected Object execPluginInBackground() {
				ContentFacade facade = new ContentFacadeImpl(context);
				// The boolean existence check is turned into a success DTO when true and an error
				// DTO with no message when false.
				if (facade.checkWifiMapExistence(lat, lng)) {
					return new PluginSuccessDto();
				}
				return new PluginErrorDto();
			}
		};
		task.execute();
	}

	private void downloadWifiMap(final Context context, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		// The map id is the only argument; download, delete and cancel all take it the same way.
		final String mapId = acquireArgValue(args, 0);
		BaseAsyncTask task = new BaseAsyncTask(callbackContext) {

			@Override
			protected Object execPluginInBackground() {
				ContentFacade facade = new ContentFacadeImpl(context);
				return facade.downloadWifiMap(mapId);
			}
		};
		task.execute();
	}

	private void deleteWifiMap(final Context context, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		final String mapId = acquireArgValue(args, 0);
		BaseAsyncTask task = new BaseAsyncTask(callbackContext) {

			@Override
			protected Object execPluginInBackground() {
				ContentFacade facade = new ContentFacadeImpl(context);
				return facade.deleteWifiMap(mapId);
			}
		};
		task.execute();
	}

	private void cancelWifiMap(final Context context, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		final String mapId = acquireArgValue(args, 0);
		BaseAsyncTask task = new BaseAsyncTask(callbackContext) {

			@Override
			protected Object execPluginInBackground() {
				ContentFacade facade = new ContentFacadeImpl(context);
				return facade.cancelWifiMap(mapId);
			}
		};
		task.execute();
	}

	private void getTileImage(final Context context, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		// Tile coordinates arrive in z, x, y order and are forwarded as strings in that order.
		final String z = acquireArgValue(args, 0);
		final String x = acquireArgValue(args, 1);
		final String y = acquireArgValue(args, 2);
		BaseAsyncTask task = new BaseAsyncTask(callbackContext) {

			@Override
			protected Object execPluginInBackground() {
				ContentFacade facade = new ContentFacadeImpl(context);
				return facade.getTileImage(z, x, y);
			}
		};
		task.execute();
	}

	private void getReleaseContentUrl(final Context context, JSONArray args,
			CallbackContext callbackContext) {

		final String sponsorId = acquireArgValue(args, 0);
		final String contentsId = acquireArgValue(args, 1);
		BaseAsyncTask task = new BaseAsyncTask(callbackContext) {

			@Override
			protected Object execPluginInBackground() {
				ContentFacade facade = new ContentFacadeImpl(context);
				// Looks up the release URL for the sponsor/contents pair through the facade's
				// getReleaseContentsUrl.
				return facade.getReleaseContentsUrl(sponsorId, contentsId);
			}
		};
		task.execute();
	}
}
