/*
 * Builds the rows for FamilyInfo items in a multitype RecyclerView list. onCreateViewHolder
 * inflates family_recyclerview_item and wraps it in a ViewHolder that looks up its text views and
 * its three buttons once, so later binds reuse those references.
 */
package com.ixvelio.azy.activity.addfamily;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.bean.FamilyInfo;
import com.ixvelio.azy.multitype.ItemViewBinder;

public class AddFamilyViewBinder extends ItemViewBinder<FamilyInfo, AddFamilyViewBinder.ViewHolder> {


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's params apply.
        View root = inflater.inflate(R.layout.family_recyclerview_item, parent, false);
        return new AddFamilyViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FamilyInfo item) {
        // Each bind sets new listeners on the three buttons, replacing those left by the holder's
        // previous item.
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        @NonNull
        private TextView contentTitle;
        private TextView familyName;
        private TextView familyNumber;
        private TextView familyId;
        private Button btnAdd;
        private Button btnDel;
        private Button btnEdit;
        /**
         * Runs once per holder, and a recycled row keeps these lookups.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentTitle= itemView.findViewById(R.id.family_content_title);
            btnAdd= itemView.findViewById(R.id.family_add);
            btnDel= itemView.findViewById(R.id.family_delete);
            btnEdit=itemView.findViewById(R.id.family_name_edit);
            familyName=itemView.findViewById(R.id.family_name_str);
            familyNumber=itemView.findViewById(R.id.family_phone_number_str);

        }

    }
}
