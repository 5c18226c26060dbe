/*
 * Shows a data-migration progress screen over a non-interactive backdrop of five home-style tiles
 * in three rows, then moves on to `WizardAgreementActivity`. `onCreate` labels the bottom menu and
 * builds the tile rows into `mBaseContents`, a list shared by reference with
 * `RecyclerScreenAdapter`. It then registers two broadcast receivers: progress broadcasts add to a
 * 0–1000 counter, and the finish broadcast unregisters both receivers, clears the migrate flag in
 * `Profile` and fills the bar. After the finish broadcast, a delayed step hides the touch-blocking
 * layer after 500 ms, and another opens the agreement screen after 2500 ms. The skip text and
 * either tile also open that screen and finish this activity.
 */
package jp.ne.wi2.tjwifi.presentation.activity.wizard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.kotlin.BaseHomeTileListContents;
import jp.ne.wi2.tjwifi.presentation.activity.wizard.base.WizardBaseActivity;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

public class WizardMigrationActivity extends WizardBaseActivity {

	private static final String LOG_TAG = WizardMigrationActivity.class.getSimpleName();

	/* タイルのキー */
	private static final String OFFERS = "offers";
	/**
	 * Tile index i (0–4) selects the same tile in `tileKeyArray`, `titleArray`,
	 * `defaultImageIdArray` and `weightArray`, so these arrays must stay the same length and
	 * order.
	 */
	private static final String RANKING = "ranking";
	private static final String OUR_PICKS = "ourpicks";
	private static final String TIMELINE = "timeline";
	private static final String NEARBY = "nearby";

	/* タイル画像情報取得のキー */
	private final String[] tileKeyArray = new String[]{OFFERS, RANKING, OUR_PICKS, TIMELINE, NEARBY};

	/* タイルのタイトル */
	private final String[] titleArray = new String[]{
			LocalizeUtil.localizable("Chom006"),
			LocalizeUtil.localizable("Chom007"),
			LocalizeUtil.localizable("Chom008"),
			LocalizeUtil.localizable("Chom010"),
			LocalizeUtil.localizable("Chom009")
	};

	/* デフォルトのタイル画像ID */
	private final int[] defaultImageIdArray = new int[]{
			R.drawable.home_tile_1,
			R.drawable.home_tile_2,
			R.drawable.home_tile_3,
			R.drawable.home_tile_4,
			R.drawable.home_tile_5
	};

	/* 指定のWeight */
	private final float[] weightArray = new float[]{
			0.4f,0.6f,1f,0.6f,0.4f
	};

	@BindView(R.id.activity_migration) LinearLayout activityMigration;
	@BindView(R.id.migration_text) TextView migrationText;
	@BindView(R.id.migration_percent_text) TextView migrationPercentText;
	@BindView(R.id.migration_progress_bar) ProgressBar migrationProgressBar;
	@BindView(R.id.migration_background_recycler_view) RecyclerView migrationBackgroundRecyclerView;
	@BindView(R.id.migration_trans_back_layout) FrameLayout migrationTransBackLayout;

	//下部メニューグリッド
	@BindView(R.id.icon_home) TextView iconHome;
	@BindView(R.id.text_home) TextView textHome;
	@BindView(R.id.icon_map) TextView iconMap;
	@BindView(R.id.text_map) TextView textMap;
	@BindView(R.id.icon_favorites) TextView iconFavorites;
	@BindView(R.id.text_favorites) TextView textFavorites;
	@BindView(R.id.icon_tips) TextView iconTips;
	@BindView(R.id.text_tips) TextView textTips;
	@BindView(R.id.icon_settings) TextView iconSettings;
	@BindView(R.id.text_settings) TextView textSettings;

	/**
	 * Built in `onCreate` over the same `mBaseContents` instance, so rows added to that list are
	 * what the adapter shows.
	 */
	RecyclerScreenAdapter mRecyclerAdapter;

	// タイル画像情報を格納
	private Map<String, BaseHomeTileListContents> tileImageContents = new HashMap<>();

	// 各タイルの情報を格納する為のリスト
	private List<Pair<TileContents, TileContents>> mBaseContents = new ArrayList<>();

	// プログレスバーのカウント
	private int progressCount = 0;

	// ブロードキャスト
	private BroadcastReceiver progressReceiver;
	/**
	 * Both receivers are set to null once unregistered, which lets `onDestroy` tell whether each
	 * one still needs unregistering.
	 */
	private BroadcastReceiver finishReceiver;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_migration);
		// Binding must follow `setContentView`, because the annotated views are looked up in the
		// content view just set.
		ButterKnife.bind(this);

		// 下部メニューグリッド
		iconHome.setTypeface(FontUtil.getTypefaceFromAssets(this));
		// The icon string is a glyph, so it only renders as an icon with the asset font set on the
		// line above.
		iconHome.setText(getString(R.string.font_icon_home));
		textHome.setText(LocalizeUtil.localizable("Chom001"));

		iconMap.setTypeface(FontUtil.getTypefaceFromAssets(this));
		iconMap.setText(getString(R.string.font_icon_map));
		textMap.setText(LocalizeUtil.localizable("Chom002"));

		iconFavorites.setTypeface(FontUtil.getTypefaceFromAssets(this));
		iconFavorites.setText(getString(R.string.font_icon_folder_open));
		textFavorites.setText(LocalizeUtil.localizable("Chom003"));

		iconTips.setTypeface(FontUtil.getTypefaceFromAssets(this));
		iconTips.setText(getString(R.string.font_icon_tips));
		textTips.setText(LocalizeUtil.localizable("Chom004"));

		iconSettings.setTypeface(FontUtil.getTypefaceFromAssets(this));
		iconSettings.setText(getString(R.string.font_icon_setting));
		textSettings.setText(LocalizeUtil.localizable("Chom005"));

		// リサイクラービュー
		migrationBackgroundRecyclerView.clearFocus();
		// `updateTilesInfo` fills the list later in `onCreate`, before the first layout pass, so
		// the adapter needs no change notification.
		mRecyclerAdapter = new RecyclerScreenAdapter(TjwifiApp.getContext(), mBaseContents);
		// View 準備
		migrationBackgroundRecyclerView.setAdapter(mRecyclerAdapter);
		migrationBackgroundRecyclerView.setLayoutManager(new LinearLayoutManager(TjwifiApp.getContext()));
		migrationBackgroundRecyclerView.setHasFixedSize(false);
		// セパレータ
		migrationBackgroundRecyclerView.addItemDecoration(new RecycleScreenCreateSpace(this));

		((DefaultItemAnimator) migrationBackgroundRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

		// タイル情報の作成
		updateTilesInfo();

		// プログレスバー
		migrationText.setText(LocalizeUtil.localizable("Iwzr035"));
		// With a maximum of 1000, each unit is a tenth of a percent; `updateProgressCount` divides
		// by 10 for the label.
		migrationProgressBar.setMax(1000);

		// 画面タッチ無効化レイアウトを最前面に設定して、タッチリスナを設定
		migrationTransBackLayout.bringToFront();
		// The layer was brought to the front, and it consumes every touch while visible, so the
		// tiles beneath cannot be tapped until it is set to `GONE`.
		migrationTransBackLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});

		progressReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A broadcast without a "progress" extra counts as 100, which is 10.0% of the bar.
				int value = intent.getIntExtra("progress", 100);

				updateProgressCount(value);
			}
		};
		finishReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Both receivers are unregistered here so that later progress broadcasts cannot
				// move the bar again after it has been set to 1000.
				unregisterReceiver(this);
				unregisterReceiver(progressReceiver);
				// Nulling both fields makes `onDestroy` skip them, since unregistering a receiver
				// a second time throws.
				finishReceiver = null;
				progressReceiver = null;

				Profile.setUdefIsMigrate(false);
				Profile.flush();

				//一気にカウントアップさせる
				migrationProgressBar.setProgress(1000);
				// The label is set directly rather than through `updateProgressCount`, so
				// `progressCount` keeps its last accumulated value.
				migrationPercentText.setText("100%");

				// transparentLayoutを消す
				new Handler().postDelayed(new Runnable () {
					@Override
					public void run() {
						// Once the blocking layer is gone, touches reach the tile rows and their
						// click listeners.
						migrationTransBackLayout.setVisibility(View.GONE);
					}
				}, 500);

				// 2.5秒後に次画面へ
				new Handler().postDelayed(new Runnable () {
					@Override
					public void run() {
						// スキップ・タイルのタップで既に次画面へ進んだ場合は重ねて開かない
						if (isFinishing()) {
							return;
						}
						Intent intent = new Intent(getBaseContext(), WizardAgreementActivity.class);
						startActivity(intent);
						finish();
					}
				}, 1000 * 2 + 500);
			}
		};
		// Both receivers are `RECEIVER_NOT_EXPORTED`, so only broadcasts from this app reach them.
		ContextCompat.registerReceiver(this, progressReceiver, new IntentFilter("jp.ne.wi2.tjwifi.UPDATE_PROGRESS"), ContextCompat.RECEIVER_NOT_EXPORTED);
		ContextCompat.registerReceiver(this, finishReceiver, new IntentFilter("jp.ne.wi2.tjwifi.FINISH_MIGRATION"), ContextCompat.RECEIVER_NOT_EXPORTED);

		// This is sent after both registrations, so any progress or finish broadcast sent in
		// response can be received.
		sendBroadcast(new Intent("jp.ne.wi2.tjwifi.ON_CREATE_FINISH"));
	}

	@Override
	protected void onResume() {
		// The migration-start broadcast below is sent on every resume, not only on the first, and
		// it is limited to this app's package.
		super.onResume();

		// 移行処理の開始を通知する
		sendBroadcast(new Intent("jp.ne.wi2.tjwifi.MIGRATION").setPackage(getPackageName()));
	}

	@Override
	protected void onDestroy() {
		// A receiver is still registered here only if no finish broadcast arrived before
		// destruction.
		if (progressReceiver != null) {
			unregisterReceiver(progressReceiver);
			progressReceiver = null;
		}
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * Adds each broadcast's value to a running total, without clamping it to the bar's maximum.
	 * For example, values 250, 250 and 300 give totals of 250, 500 and 800, and the label then
	 * reads "80.0%".
	 */
	private void updateProgressCount(int progress) {
		//引数で受け取った値をprogressCountに加算していく

		Log.d(LOG_TAG, "プログレスバーが更新されました。 progressCount = " + progressCount);

		progressCount += progress;

		migrationProgressBar.setProgress(progressCount);
		// Dividing by 10.0 makes a double, so a total of 125 shows as "12.5%".
		migrationPercentText.setText(progressCount / 10.0 + "%");
	}

	/*
	 * ｢スキップ｣ボタン
	 */
	@OnClick(R.id.migration_text)
	public void onClick(View view) {
		// 次画面へ
		Intent intent = new Intent(getBaseContext(), WizardAgreementActivity.class);
		// Skipping finishes this screen, so the delayed navigation after the finish broadcast sees
		// `isFinishing()` and does not open a second agreement screen.
		startActivity(intent);
		finish();

	}

	/*
	 * 背景に表示するタイル情報を作成する
	 */
	private void updateTilesInfo() {
		// Clearing first keeps repeated calls from appending duplicate rows.
		mBaseContents.clear();
		tileImageContents.clear();

		// Rows are tiles (0,1), then 2 alone, then (3,4). The null second entry marks the
		// single-tile row, whose right side the adapter hides.
		mBaseContents.add(new Pair<>(
				createTileContents(0, tileImageContents),
				createTileContents(1, tileImageContents)));
		mBaseContents.add(new Pair<>(
				createTileContents(2, tileImageContents),
				null));
		mBaseContents.add(new Pair<>(
				createTileContents(3, tileImageContents),
				createTileContents(4, tileImageContents)));
	}

	/*
	 * 指定位置のタイル情報を作成する
	 */
	private TileContents createTileContents(int index, Map<String, BaseHomeTileListContents> tileImageContents) {
		BaseHomeTileListContents homeTileContents = tileImageContents.get(tileKeyArray[index]);
		// Every field of the tile comes from the index-aligned arrays at `index`.
		TileContents tileContent = new TileContents();

		/*画像ファイルIDをセット*/
		tileContent.setDefaultImageFileId(defaultImageIdArray[index]);

		/*タイトルをセット*/
		tileContent.setTileTitle(titleArray[index]);

		/*Weightをセット*/
		tileContent.setWeight(weightArray[index]);

		return tileContent;

	}

	/**
	 * セパレータ用クラス
	 */
	public class RecycleScreenCreateSpace extends RecyclerView.ItemDecoration {

		private final int[] ATTRS = new int[]{
				android.R.attr.listDivider
		};

		public RecycleScreenCreateSpace(Context context) {
			final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
			styledAttributes.recycle();
		}

		/**
		 * Nothing is drawn, so this decoration only contributes spacing.
		 */
		@Override
		public void onDraw(Canvas c, RecyclerView parent) {
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			int itemCount = state.getItemCount();
			// `pos` is the row's adapter position, which is compared against the item count to
			// find the first and last rows.
			int pos = parent.getChildPosition(view);

			// With the three rows built here, only the middle row (position 1) gets a margin above
			// and below. A single-item list gets no spacing at all, because position 0 is also the
			// last position.
			if (itemCount > 0 && pos == itemCount - 1) {
				// 一番下には何もつけない
				outRect.set(0, 0, 0, 0);
			} else {
				if (pos == 0) {
					// 最上部に余白はつけない
					outRect.set(0, 0, 0, 0);
				} else {
					// The same margin dimension is used by `onCreateViewHolder` when it sizes each
					// row's height.
					int space = (int) getResources().getDimension(R.dimen.layout_home_margin);
					outRect.set(0, space, 0, space);
				}
			}
		}
	}

	/**
	 * タイル1枚分の表示情報
	 */
	public class TileContents {
		/**
		 * Plain value holder for one tile. Instances are filled only by `createTileContents`.
		 */
		private int defaultImageFileId;
		private String tileTitle;
		private float weight;

		public int getDefaultImageFileId() {
			return defaultImageFileId;
		}

		public void setDefaultImageFileId(int defaultImageFileId) {
			this.defaultImageFileId = defaultImageFileId;
		}

		public String getTileTitle() {
			return tileTitle;
		}

		public void setTileTitle(String tileTitle) {
			this.tileTitle = tileTitle;
		}

		public float getWeight() {
			return weight;
		}

		public void setWeight(float weight) {
			this.weight = weight;
		}


	}

	/**
	 * タイル表示用の独自アダプタ
	 */
	public class RecyclerScreenAdapter
			extends RecyclerView.Adapter<RecyclerScreenAdapter.ViewHolder> {

		private boolean redisplay = true;

		/**
		 * One row layout holds two tile slots plus Wi-Fi and address views; the constructor binds
		 * its fields to the row's views.
		 */
		class ViewHolder
				extends RecyclerView.ViewHolder {


			// ざっくり3つ (Space)
			// 1．左上と右上
			// 2．左中のみ
			// 3．左下と右下

			//--------------
			//１ 左、右上部
			//--------------
			@BindView(R.id.left_new_icon)
			TextView leftNewIcon;
			@BindView(R.id.home_top_left_image)
			ImageView homeTopLeftImage;
			@BindView(R.id.home_top_left_text)
			TextView homeTopLeftText;

			@BindView(R.id.right_new_icon)
			TextView rightNewIcon;
			@BindView(R.id.home_top_right_image)
			ImageView homeTopRightImage;
			@BindView(R.id.home_top_right_text)
			TextView homeTopRightText;

			@BindView(R.id.home_top_right_layout)
			RelativeLayout homeTopRightLayout;
			@BindView(R.id.home_top_left_layout)
			RelativeLayout homeTopLeftLayout;

			//--------------
			//２　Wi-Fi、住所
			//--------------
			@BindView(R.id.home_top_wifi_icon)
			TextView homeTopWifiIcon;
			@BindView(R.id.home_top_wifi_status)
			TextView homeTopWifiStatus;
			@BindView(R.id.home_top_address)
			TextView homeTopAddress;

			@BindView(R.id.ll_base_top)
			LinearLayout llBaseTop;
			@BindView(R.id.divider)
			View divider;

			ViewHolder(View view) {
				super(view);
				ButterKnife.bind(this, view);
			}
		}

		/**
		 * This is the activity's `mBaseContents` list, not a copy.
		 */
		final List<Pair<TileContents, TileContents>> itemList;
		private final LayoutInflater mInflater;
		private final Context mContext;
		final Typeface typeface;
		final Point displaySizePoint;

		public RecyclerScreenAdapter(Context context, List<Pair<TileContents, TileContents>> itemList) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mContext = context;
			this.itemList = itemList;
			// `getWindowManager` belongs to the enclosing activity, so the display size is read
			// once, when the adapter is constructed.
			Display display = getWindowManager().getDefaultDisplay();

			displaySizePoint = new Point();
			display.getSize(displaySizePoint);
			// The font is loaded once here and reused for every holder created.
			typeface = FontUtil.getTypefaceFromAssets(mContext);
		}

		@Override
		public RecyclerScreenAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View view = mInflater.inflate(R.layout.fragment_home_top_list, parent, false);
			ViewHolder holder = new ViewHolder(view);
			final ViewGroup.LayoutParams basementLayoutParams = holder.llBaseTop.getLayoutParams();
			// The cast applies before the multiplication, so a 30.5 px margin counts as 30 × 4 =
			// 120.
			int dimenValue = (int) getResources().getDimension(R.dimen.layout_home_margin) * 4;// ボタン擬き４つ分のMargin
			// Divides the list's current height, less four margins, evenly among three rows. For
			// example, a height of 1500 with a margin of 30 gives (1500 − 120) / 3 = 460.
			int integratedValue = (migrationBackgroundRecyclerView.getHeight() - dimenValue) / 3;
			((RecyclerView.LayoutParams) basementLayoutParams).height = integratedValue;

			// The height is only written into the layout params object, so setting the params back
			// is what applies it to the view.
			holder.llBaseTop.setLayoutParams(basementLayoutParams);

			// 独自フォントの取得
			holder.leftNewIcon.setTypeface(typeface);
			holder.rightNewIcon.setTypeface(typeface);
			holder.homeTopWifiIcon.setTypeface(typeface);

			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerScreenAdapter.ViewHolder holder_top, int position) {
			List<Pair<WizardMigrationActivity.TileContents, WizardMigrationActivity.TileContents>> itemList = this.itemList;
			// Nothing is bound for a null list, a position past its end, or a null row.
			if (itemList != null && itemList.size() > position && itemList.get(position) != null) {
				// top bind
				Pair<TileContents, TileContents> data = this.itemList.get(position);
				TileContents topLeftShapeData = data.first;
				TileContents topRightShapeData = data.second;

				// 左側の各項目を表示
				if (topLeftShapeData != null) {
					// New params replace the layout's XML params so that this tile's weight takes
					// effect.
					holder_top.homeTopLeftLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, topLeftShapeData.getWeight()));
					holder_top.leftNewIcon.setVisibility(View.VISIBLE);
					holder_top.homeTopLeftText.setText(topLeftShapeData.getTileTitle());

					Glide.with(TjwifiApp.getContext())
							.load(topLeftShapeData.getDefaultImageFileId())
							.dontAnimate()
							.crossFade()
							.into(holder_top.homeTopLeftImage);
				} else {
					// An empty left slot hides the left layout and the divider between the two
					// slots.
					holder_top.homeTopLeftLayout.setVisibility(View.GONE);
					holder_top.divider.setVisibility(View.GONE);
				}

				// 右側の各項目を表示
				if (topRightShapeData != null) {
					// Only a row with a right tile reaches the Wi-Fi branch below. Of the rows
					// built here, those are positions 0 and 2.
					holder_top.homeTopRightLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, topRightShapeData.getWeight()));
					holder_top.rightNewIcon.setVisibility(View.VISIBLE);
					holder_top.homeTopRightText.setText(topRightShapeData.getTileTitle());

					Glide.with(TjwifiApp.getContext())
							.load(topRightShapeData.getDefaultImageFileId())
							.dontAnimate()
							.crossFade()
							.into(holder_top.homeTopRightImage);

					// 3行目のみWi-Fiアイコンとステータスを表示
					if (position == 2) {
						holder_top.homeTopWifiIcon.setVisibility(View.VISIBLE);
						holder_top.homeTopWifiStatus.setText(LocalizeUtil.localizable("Ctln007"));
						holder_top.homeTopWifiStatus.setTextColor(getResources().getColor(R.color.color_base_white));
						holder_top.homeTopWifiIcon.setTextColor(getResources().getColor(R.color.color_base_white));
						holder_top.homeTopAddress.setText("");
						holder_top.homeTopAddress.setVisibility(View.GONE);
					} else {
						// The first row shows neither Wi-Fi status nor address.
						holder_top.homeTopWifiStatus.setVisibility(View.GONE);
						holder_top.homeTopWifiIcon.setVisibility(View.GONE);
						holder_top.homeTopAddress.setVisibility(View.GONE);
					}
				} else {
					// This branch is taken by the middle row, whose second entry is null.
					holder_top.homeTopRightLayout.setVisibility(View.GONE);
					holder_top.divider.setVisibility(View.GONE);
				}

				//--------------
				//       リスナ
				//--------------

				// 左タイルのリスナ
				holder_top.homeTopLeftLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Tapping a tile acts like the skip text. It is only reachable after the
						// blocking layer has been hidden.
						Intent intent = new Intent(getBaseContext(), WizardAgreementActivity.class);
						startActivity(intent);
						finish();
					}
				});

				// 右タイルのリスナ
				holder_top.homeTopRightLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(getBaseContext(), WizardAgreementActivity.class);
						startActivity(intent);
						finish();
					}
				});

			}
		}

		@Override
		public int getItemCount() {
			List<Pair<WizardMigrationActivity.TileContents, WizardMigrationActivity.TileContents>> itemList = this.itemList;
			// A null list counts as empty.
			return (itemList != null) ? itemList.size() : 0;
		}

		@Override
		public int getItemViewType(int position) {
			// Each position gets its own view type, so RecyclerView never reuses a holder bound
			// for one row on another row. This matters because views set to `GONE` in one branch
			// are not made visible again in the others.
			return position;
		}

	}

}
