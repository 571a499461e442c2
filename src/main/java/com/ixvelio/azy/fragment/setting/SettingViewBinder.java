/*
 * Creates and binds the rows of the settings menu list built in SettingFragment. Each row shows a
 * SettingItems label and icon. The row's adapter position decides its behavior: position 6 is
 * bound as a push on/off switch backed by SPManager and JPush, and every other row gets a click
 * handler that opens a screen, some only after a login check through DataCenter.
 */
package com.ixvelio.azy.fragment.setting;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.about.AboutActivity;
import com.ixvelio.azy.activity.collection.CollectionActivity;
import com.ixvelio.azy.activity.focus.FocusActivity;
import com.ixvelio.azy.activity.login.LoginActivity;
import com.ixvelio.azy.activity.order.OrderActivity;
import com.ixvelio.azy.activity.report.ReportActivity;
import com.ixvelio.azy.activity.service.ServiceActivity;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.multitype.ItemViewBinder;
import com.ixvelio.azy.utils.SPManager;

public class SettingViewBinder extends ItemViewBinder<SettingViewBinder.SettingItems, SettingViewBinder.ViewHolder> {
    /**
     * SPManager key under which the switch state is written on toggle and read back on each bind.
     */
    private static String IS_PUSH = "push_info";

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View root = layoutInflater.inflate(R.layout.setting_recyclerview_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final SettingItems items) {
        // position 6 is the push setting row, shown with a switch instead of an indicator
        if (getPosition(holder) == 6) {
            holder.aSwitch.setVisibility(View.VISIBLE);
            // Toggling resumes or stops JPush for the application context and persists the new
            // state, so the next bind shows it.
            holder.aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        JPushInterface.resumePush(buttonView.getContext().getApplicationContext());
                        SPManager.getInstance().putPush(IS_PUSH, true);
                    } else {
                        JPushInterface.stopPush(buttonView.getContext().getApplicationContext());
                        SPManager.getInstance().putPush(IS_PUSH, false);
                    }
                }
            });
            // The listener is attached before the stored value is applied, so setChecked calls it
            // when the switch's current state differs from the stored one, which re-applies that
            // stored state to JPush and SPManager.
            if (SPManager.getInstance().getPush(IS_PUSH)) {
                holder.aSwitch.setChecked(true);
            } else {
                holder.aSwitch.setChecked(false);
            }
            holder.imageViewIndicator.setVisibility(View.GONE);
        } else {
            holder.aSwitch.setVisibility(View.GONE);
            holder.imageViewIndicator.setVisibility(View.VISIBLE);
            // The position is read again when the row is clicked rather than captured at bind
            // time, so the handler follows the holder's current position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position 6 has no case because that row is the switch, and any position
                    // outside 0 to 8 matches nothing, so such a click does nothing. Rows 0, 5, 7
                    // and 8 open without a login check; rows 1 to 4 send logged-out users to
                    // LoginActivity.
                    switch (getPosition(holder)) {
                        case 0:
                            // intent is declared here but its scope is the whole switch block, so
                            // later cases assign it without declaring it again.
                            Intent intent = new Intent(view.getContext(), ServiceActivity.class);
                            view.getContext().startActivity(intent);
                            break;
                        case 1:
                            if (DataCenter.getInstance().isLogin()) {
                                intent = new Intent(view.getContext(), OrderActivity.class);
                                // The sample row reuses OrderActivity with index 0, told apart
                                // from the order shortcuts by SETTING_FROM_SAMPLE.
                                intent.putExtra(SettingFragment.SETTING_POSITION, 0);
                                intent.putExtra(SettingFragment.SETTING_FROM, SettingFragment.SETTING_FROM_SAMPLE);
                                view.getContext().startActivity(intent);
                            } else {
                                view.getContext().startActivity(new Intent(view.getContext(), LoginActivity.class));
                            }
                            break;
                        case 2:
                            if (DataCenter.getInstance().isLogin()) {
                                view.getContext().startActivity(new Intent(view.getContext(), ReportActivity.class));
                            } else {
                                view.getContext().startActivity(new Intent(view.getContext(), LoginActivity.class));
                            }
                            break;
                        case 3:
                            if (DataCenter.getInstance().isLogin()) {
                                view.getContext().startActivity(new Intent(view.getContext(), CollectionActivity.class));
                            } else {
                                view.getContext().startActivity(new Intent(view.getContext(), LoginActivity.class));
                            }
                            break;
                        case 4:
                            if (DataCenter.getInstance().isLogin()) {
                                view.getContext().startActivity(new Intent(view.getContext(), FocusActivity.class));
                            } else {
                                view.getContext().startActivity(new Intent(view.getContext(), LoginActivity.class));
                            }
                            break;
                        case 5:
                            // Rows 5, 7 and 8 all open AboutActivity, distinguished only by
                            // SETTING_FROM_QUESTION, SETTING_FROM_VIP or SETTING_FROM_ABOUT.
                            intent = new Intent(view.getContext(), AboutActivity.class);
                            intent.putExtra(SettingFragment.SETTING_FROM, SettingFragment.SETTING_FROM_QUESTION);
                            view.getContext().startActivity(intent);
                            break;
                        case 7:
                            intent = new Intent(view.getContext(), AboutActivity.class);
                            intent.putExtra(SettingFragment.SETTING_FROM, SettingFragment.SETTING_FROM_VIP);
                            view.getContext().startActivity(intent);
                            break;
                        case 8:
                            intent = new Intent(view.getContext(), AboutActivity.class);
                            intent.putExtra(SettingFragment.SETTING_FROM, SettingFragment.SETTING_FROM_ABOUT);
                            view.getContext().startActivity(intent);
                            break;
                    }

                }
            });
        }
        // Text and icon are set for every row, switch and clickable alike; the icon is applied as
        // the ImageView background, not as its image source.
        holder.category.setText(items.text);
        holder.imageView.setBackgroundResource(items.resID);
    }


    /**
     * Caches the four views of one row, looked up once when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private TextView category;
        private ImageView imageView;
        private ImageView imageViewIndicator;
        private Switch aSwitch;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.category = (TextView) itemView.findViewById(R.id.item_name);
            this.imageView = (ImageView) itemView.findViewById(R.id.item_img);
            this.imageViewIndicator = (ImageView) itemView.findViewById(R.id.item_indicator);
            this.aSwitch = (Switch) itemView.findViewById(R.id.item_switch_button);
        }
    }

    /**
     * One menu entry: a drawable resource id and its label, both read by onBindViewHolder.
     */
    public static class SettingItems {
        int resID;
        String text;

        public SettingItems(int drawble, String text) {
            this.resID = drawble;
            this.text = text;
        }
    }


}
