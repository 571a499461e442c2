/*
 * Shows each FamilyInfo as one row of a bottom sheet list. The row displays the item's user_name.
 * Tapping a row posts that same FamilyInfo object on the default EventBus, so any subscriber there
 * receives the chosen family member.
 */
package com.ixvelio.azy.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.bean.FamilyInfo;
import com.ixvelio.azy.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class BottomSheetViewBinder extends ItemViewBinder<FamilyInfo, BottomSheetViewBinder.ViewHolder> {
    private static String TAG = "BottomSheetViewBinder";
    
    /**
     * Creates and returns the view holder associated with the specified item type.
     *
     * @param inflater
     * @param parent
     */
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself; passing parent
        // still lets the row's layout parameters be resolved against the list.
        View view = inflater.inflate(R.layout.bottom_sheet_recyclerview_item, parent, false);
        return new ViewHolder(view);
    }
    
    @Override
    protected void onBindViewHolder(@NonNull BottomSheetViewBinder.ViewHolder holder, @NonNull FamilyInfo info) {
        // The listener is set again on every bind because holders are recycled, so a reused row
        // posts the item it currently shows rather than an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(info);
            }
        });
        holder.familyName.setText(info.user_name);
    }
    
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView familyName;
        private ImageButton btnDel;
        private ImageButton btnEdit;
        @NonNull
        private Button btnAdd;
        
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The constructor looks up only the name view; it is the only view that
            // onBindViewHolder uses.
            familyName = (TextView) itemView.findViewById(R.id.family_name_title);
        }
    }
    
}
