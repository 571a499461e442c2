/*
 * Binds each GoodsType to a list item made of an icon, a name and a clickable container.
 * onCreateViewHolder inflates the row once for each holder, and ViewHolder looks up its views at
 * that point; onBindViewHolder fills them again on every bind, including when a holder is
 * recycled. A type with id -1 takes its icon from a drawable resource, and any other type loads
 * its icon address through a Fresco controller. Clicking a row opens GoodsActivity with the type's
 * id under "position" and its name under "name".
 */
package com.ixvelio.azy.fragment.home;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.GoodsActivity;
import com.ixvelio.azy.bean.GoodsType;
import com.ixvelio.azy.multitype.ItemViewBinder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

public class HomeGoodsViewBinder extends ItemViewBinder<GoodsType, HomeGoodsViewBinder.ViewHolder> {
    private static String TAG = "HomeGoodsViewBinder";

    @NonNull
    @Override
    protected HomeGoodsViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.home_recyclerview_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GoodsType goodsType) {
        // id -1 marks the "more" entry, shown with a local drawable
        if (goodsType.getGoods_type_id() == -1) {
            // The "res" scheme with the resource id as its path lets the same SimpleDraweeView
            // load a local drawable through setImageURI, with no network request.
            Uri uri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(R.drawable.more))
                    .build();
            holder.imageView.setImageURI(uri);
        } else {
            Uri uri = Uri.parse(goodsType.getGoods_type_icon());
            ImageRequest imageRequest = ImageRequest.fromUri(uri);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(holder.imageView.getController())
                    .build();
            Log.e(TAG, "ImagePath uri " + uri);
            holder.imageView.setController(controller);
        }
        holder.textView.setText(goodsType.getGoods_type_name());
        // The listener is replaced on every bind, so a recycled row opens the goods type bound to
        // it now rather than one it showed before.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), GoodsActivity.class);
                intent.putExtra("position", goodsType.getGoods_type_id());
                intent.putExtra("name", goodsType.getGoods_type_name());
                v.getContext().startActivity(intent);
            }
        });
    }


    /**
     * Holds the views found once at creation, so binding does no repeated lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        @NonNull
        private SimpleDraweeView imageView;
        private LinearLayout layout;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.imageView);
            layout = itemView.findViewById(R.id.main_recyclerView_container);

        }
    }

    /**
     * Pairs a resource id with a label in package-visible fields that are set once by the
     * constructor.
     */
    public static class MainItems {
        int resID;
        String text;

        public MainItems(int resID, String text) {
            this.resID = resID;
            this.text = text;
        }
    }

}
