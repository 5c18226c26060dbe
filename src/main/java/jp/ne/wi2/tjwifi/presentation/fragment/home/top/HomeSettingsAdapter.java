/*
 * Supplies HomeSettingsBean items to an AdapterView, each row showing a setting name and a circle
 * icon that reflects the bean's check mark. getView inflates adapter_home_settings only when no
 * recycled row is given, keeps a ViewHolder in the row's tag, and sets the icon text and colour
 * from the check mark. Tapping a row flips that bean's check mark and calls notifyDataSetChanged,
 * which redraws the rows with the new icon. Callers read the edited beans back through
 * getHomeSettingsBeanList.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.util.FontUtil;
import jp.ne.wi2.tjwifi.presentation.Bean.home.HomeSettingsBean;

public class HomeSettingsAdapter extends BaseAdapter {
    LayoutInflater layoutInflater = null;

    /**
     * Starts empty so getCount returns 0 before setSettingList is called; setSettingList replaces
     * it with the caller's list by reference, so check-mark changes land in that same list.
     */
    List<HomeSettingsBean> homeSettingsBeanList = new ArrayList<>();

    final Context context;

    /**
     * Glyph text for the unchecked and checked icon, loaded from resources once in the
     * constructor.
     */
    final String circle;

    final String checkCircle;

    /**
     * Viewホルダ
     */
    static class ViewHolder {
        @BindView(R.id.home_item_name)
        TextView mSettingNameView;
        @BindView(R.id.question_check_mark)
        TextView mSettingIconView;
        @BindView(R.id.ll_home_setting)
        LinearLayout llHomeSetting;

        public ViewHolder(View view) {
            super();
            ButterKnife.bind(this, view);
        }
    }

    public HomeSettingsAdapter(Context context) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        circle = context.getResources().getString(R.string.font_icon_circle_o_thin);
        checkCircle = context.getResources().getString(R.string.font_icon_check_circle);
    }

    public void setSettingList(List<HomeSettingsBean> settingList) {
        homeSettingsBeanList = settingList;
    }

    public List<HomeSettingsBean> getHomeSettingsBeanList() {
         return homeSettingsBeanList;
    }

    @Override
    public int getCount() {
        return homeSettingsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return homeSettingsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the bean's id, not from the position.
        return homeSettingsBeanList.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HomeSettingsBean bean = homeSettingsBeanList.get(position);

        final ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_home_settings, parent, false);
            holder = new ViewHolder(convertView);
            // The typeface is set only when a row is first inflated; a recycled row keeps it on
            // the same icon view.
            holder.mSettingIconView.setTypeface(FontUtil.getTypefaceFromAssets(context));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //設定名セット
        holder.mSettingNameView.setText(bean.getSettingName());
        // A fresh listener is attached on every call because a recycled row may now show another
        // position; the captured position makes the click toggle the bean at that index.
        holder.llHomeSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(homeSettingsBeanList.get(position).getCheckMark()) {
                    homeSettingsBeanList.get(position).setCheckMark(false);
                } else {
                    homeSettingsBeanList.get(position).setCheckMark(true);
                }
                // Makes the list call getView again so the icon branch below redraws the toggled
                // row.
                notifyDataSetChanged();
            }
        });

        // Example: a bean whose check mark is true gets checkCircle in color_point_blue, and one
        // whose check mark is false gets circle in color_base_darker_gray. Both branches set text
        // and colour, so a recycled row never keeps the previous row's icon.
        if(bean.getCheckMark()) {
            //アイコンセット
            holder.mSettingIconView.setText(checkCircle);
            //アイコン色
            holder.mSettingIconView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.color_point_blue));
        } else {
            //アイコンセット
            holder.mSettingIconView.setText(circle);
            //アイコン色
            holder.mSettingIconView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.color_base_darker_gray));
        }

        return convertView;
    }
}
