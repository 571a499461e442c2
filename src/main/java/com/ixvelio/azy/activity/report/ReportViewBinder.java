/*
 * Renders one ReportInfo as a row with its title, name, sample code and date, and sets four click
 * handlers. Read, download and comment each open the report address with an ACTION_VIEW intent, so
 * the system chooses an app to show it, or they show a short toast when the address is null or
 * empty. The title label opens MessageListActivity with the report's doctor id as the chat id
 * extra. All handlers are replaced on each bind, so a recycled row always acts on the report bound
 * to it last.
 */
package com.ixvelio.azy.activity.report;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.bean.ReportInfo;
import com.ixvelio.azy.chat.messages.MessageListActivity;
import com.ixvelio.azy.fragment.chat.CategoryViewBinder;
import com.ixvelio.azy.multitype.ItemViewBinder;

public class ReportViewBinder extends ItemViewBinder<ReportInfo, ReportViewBinder.ViewHolder> {

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.report_recyclerview_item, parent, false);
        return new ViewHolder(root);

    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ReportInfo reportInfo) {
        holder.contentTitle.setText(reportInfo.getGoods_name());
        holder.orderName.setText(reportInfo.getUser_name());
        holder.orderNumber.setText(reportInfo.getSample_code());
        holder.orderData.setText(reportInfo.getCreate_time());
        // The listener captures this bind's reportInfo, and the next bind sets a new listener, so
        // the click never acts on a report the row showed earlier.
        holder.btnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null is checked before isEmpty so a null address gives the toast instead of an
                // exception, and "" gives the toast too.
                if(reportInfo.getSample_report_url()!=null&& !reportInfo.getSample_report_url().isEmpty()){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Uri.parse does not validate the address; if no installed app handles the
                    // intent, startActivity throws ActivityNotFoundException.
                    Uri uri = Uri.parse(reportInfo.getSample_report_url());
                    intent.setData(uri);
                    intent.setAction(Intent.ACTION_VIEW);
                    v.getContext().startActivity(intent);
                }else{
                    Toast.makeText(v.getContext(),"链接为空",Toast.LENGTH_SHORT).show();
                }




            }
        });
        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(reportInfo.getSample_report_url()!=null&& !reportInfo.getSample_report_url().isEmpty()){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(reportInfo.getSample_report_url());
                    intent.setData(uri);
                    intent.setAction(Intent.ACTION_VIEW);
                    v.getContext().startActivity(intent);
                }else{
                    Toast.makeText(v.getContext(),"链接为空",Toast.LENGTH_SHORT).show();
                }


            }
        });
        holder.btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as read and download: no address shows the toast.
                if(reportInfo.getSample_report_url()!=null&& !reportInfo.getSample_report_url().isEmpty()){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(reportInfo.getSample_report_url());
                    intent.setData(uri);
                    v.getContext().startActivity(intent);
                }else{
                    Toast.makeText(v.getContext(),"链接为空",Toast.LENGTH_SHORT).show();
                }


            }
        });
        holder.openChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MessageListActivity.class);
                // The extra key is taken from CategoryViewBinder, so this launch uses the same key
                // as that binder.
                intent.putExtra(CategoryViewBinder.CHAT_ID, reportInfo.doctor_id);
                v.getContext().startActivity(intent);


            }
        });
    }

    /**
     * Looks up each view once per inflated row, so binding a recycled row does no view search.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private TextView contentTitle;
        private TextView orderName;
        private TextView orderNumber;
        private TextView orderData;
        private Button btnDownload;
        private Button btnRead;
        private Button btnComment;
        private TextView openChat;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentTitle = itemView.findViewById(R.id.report_content_title);
            btnDownload = itemView.findViewById(R.id.report_download_status);
            btnRead = itemView.findViewById(R.id.report_read);
            btnComment= itemView.findViewById(R.id.report_comment_status);
            orderName = itemView.findViewById(R.id.order_name_str);
            orderNumber = itemView.findViewById(R.id.order_number_str);
            orderData = itemView.findViewById(R.id.order_data_str);
            // The chat trigger is the label found under report_content_title_str, not a button.
            openChat=itemView.findViewById(R.id.report_content_title_str);

        }


    }
}
