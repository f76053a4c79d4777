package com.apps.mobilehope.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.mobilehope.R;
import com.apps.mobilehope.object.PayObject;

import java.util.ArrayList;

/**
 * Shows one row per PayObject and reports row taps to the listener.
 */
public class PopupPayAdapter extends RecyclerView.Adapter<PopupPayAdapter.PayViewHolder> {

	public interface OnItemClickPayListener {
		void onItemClickPayListener(PayObject payObject);
	}

	private Context context;
	private OnItemClickPayListener clickPayListener;
	private ArrayList<PayObject> arrPay;

	public PopupPayAdapter(Context context
			, ArrayList<PayObject> arrPay
			, OnItemClickPayListener clickPayListener) {
		this.context = context;
		// The list is kept by reference, so changes made to it later appear on the next bind.
		this.arrPay = arrPay;
		this.clickPayListener = clickPayListener;
	}

	@NonNull
	@Override
	public PayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_item_popup_pay, parent, false);
		return new PayViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull PayViewHolder holder, int position) {
		final PayObject payObject = arrPay.get(position);
		holder.tvContentMoney.setText(payObject.getContentMoney());
		holder.tvMoney.setText(payObject.getMoney());

		try {
			// A value of 0 means no icon. The call is skipped, so the view keeps the image it last
			// showed.
			if (payObject.getIconPay() != 0) {
				holder.ivIconPay.setImageResource(payObject.getIconPay());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A null listener makes rows ignore taps.
				if (clickPayListener != null) {
					clickPayListener.onItemClickPayListener(payObject);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return arrPay.size();
	}

	class PayViewHolder extends RecyclerView.ViewHolder{
		private ImageView ivIconPay;
		private TextView tvContentMoney;
		private TextView tvMoney;

		PayViewHolder(View itemView) {
			super(itemView);
			ivIconPay = itemView.findViewById(R.id.iv_icon_pay);
			tvContentMoney = itemView.findViewById(R.id.tv_content_money);
			tvMoney = itemView.findViewById(R.id.tv_money);
		}
	}
}
