/*
 * Binds a list of check records to list rows, reusing row views through a holder kept in each
 * view's tag. For each row it shows a thumbnail of the first image, and tapping the thumbnail
 * opens BigPicActivity with that image's full URL. The row also gets age and sex labels, a
 * diagnosis or a waiting message, and a status badge chosen by the status code. The list is held
 * by reference, so the owner changes it and calls notifyDataSetChanged to refresh the rows.
 */
package com.selrolin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrolin.babyprotector.BigPicActivity;
import com.selrolin.babyprotector.R;
import com.selrolin.entity.Check;
import com.selrolin.utils.ImageLoader1;

import java.util.ArrayList;
import java.util.List;

public class CheckAdapter extends BaseAdapter{
	
	private Context context;
	private List<Check.CheckInfo> list;
	private ImageLoader1 imageLoader;
	   /**
	    * Shared by every row's click listener; it is cleared before each launch so the extra
	    * carries only the tapped row's first image.
	    */
	   private ArrayList<String> urls = new ArrayList<String>();
	
	public CheckAdapter(Context context, List<Check.CheckInfo> list){
		this.context = context;
		this.list = list;
		if (imageLoader == null)
			imageLoader = new ImageLoader1(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		// Child views are looked up only when a row is first inflated; a recycled row takes its
		// holder back from the tag instead of calling findViewById again.
		if(convertView == null){
			holder = new HolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.check_item_layout, null);
			holder.image = (ImageView) convertView.findViewById(R.id.result_image);
	        holder.age = (TextView)convertView.findViewById(R.id.result_age);
	        holder.sex = (TextView)convertView.findViewById(R.id.result_sex);
	        holder.CheckStatus = (TextView) convertView.findViewById(R.id.result_CheckStatus);
	        holder.Dignose = (TextView) convertView.findViewById(R.id.result_Dignose);
			convertView.setTag(holder);
		}else{
			holder = (HolderView) convertView.getTag();
		}
		if (list.get(position).getImageList() != null&&list.get(position).getImageList().size()>0) {
			holder.image.setVisibility(View.VISIBLE);
			
			List<String> url = list.get(position).getImageList();
            if (url != null&&url.size() > 0) {
                String[] pics = url.get(0).split("/");
                int count = pics.length;
                // thumbnail file name is the original one prefixed with "s"
                String thumbName = "s" + pics[count - 1];

                String baseUrl = "";

                baseUrl += pics[0] + "//";
                for (int i = 2; i < count - 1; i++) {
                    baseUrl += pics[i];
                    baseUrl += "/";
                }

                baseUrl += thumbName;

                imageLoader.displayImage(baseUrl, holder.image);
                
            }
			// The listener reads the list again when tapped, so it sends the full-size first image
			// rather than the thumbnail.
			holder.image.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					urls.clear();
					urls.add(list.get(position).getImageList().get(0));
					Intent intent = new Intent(context,
							BigPicActivity.class);
					intent.putStringArrayListExtra("images", urls);
					context.startActivity(intent);
				}
			});
			
		}else{
			holder.image.setVisibility(View.GONE);
		}
		// Age and sex are cleared first, so a recycled row shows nothing of the previous item when
		// this one has no age or an unknown sex.
		holder.age.setText("");
		holder.sex.setText("");
		if (list.get(position).getAgeFormat()!= null) {
			String age = list.get(position).getAgeFormat();
			holder.age.setText("年龄：" + age);
		}
		if (list.get(position).getSex()!= null) {
			// Sex code "0" shows male and "1" female; any other value leaves the label empty after
			// the clearing above.
			if (list.get(position).getSex().equals("0")) {
				holder.sex.setText("性别：  男");
			} else if(list.get(position).getSex().equals("1")){
				holder.sex.setText("性别：  女");
			}
		}
		// A null or empty diagnosis shows the waiting message instead.
		if (list.get(position).getDignose() != null && !list.get(position).getDignose().equals("") ) {
			holder.Dignose.setText("诊断：" + list.get(position).getDignose());
		}else{
			holder.Dignose.setText("宝宝用药正在被专业药师检测，请等待 ……");
		}
		if (list.get(position).getCheckStatus() != null) {
			// Status "0" shows the in-progress badge with red text, and "1" shows the finished
			// badge with white text.
			if (list.get(position).getCheckStatus().equals("0")) {
				holder.CheckStatus.setBackgroundResource(R.drawable.working);
				holder.CheckStatus.setTextColor(context.getResources().getColor(R.color.red));
				holder.CheckStatus.setText("正在检测");
			} else if(list.get(position).getCheckStatus().equals("1")){
				holder.CheckStatus.setBackgroundResource(R.drawable.finish_1);
				holder.CheckStatus.setTextColor(context.getResources().getColor(R.color.white));
				holder.CheckStatus.setText("已检测");
			}
		}
		return convertView;
	};
	
	class HolderView{
		ImageView image;
		TextView age;
		TextView sex;
		TextView CheckStatus;
		TextView Dignose;
	}
	
}
