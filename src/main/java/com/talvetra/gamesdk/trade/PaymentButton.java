/*
 * Compound view for one payment option. It inflates a layout found by name through ResourceUtil,
 * then exposes setters for the left text, the promotion text and an optional sub-checkbox row.
 * Tapping the row toggles the checkbox only while the button is selected. Every call to
 * setSelected clears the checkbox, so each selection change starts unchecked, and
 * setCheckLayoutVisible(true) shows the row already checked.
 */
package com.talvetra.gamesdk.trade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PaymentButton extends LinearLayout {

	private int layoutId;

	private Context context;
	
	public PaymentButton(Context context) {		
		super(context);
		// Both constructors resolve the layout by resource name, and layoutId must be set before
		// initViews inflates it.
		layoutId = ResourceUtil.getResourceId(context, "layout", "mdk_common_payment_button");
		
		this.context = context;
		initViews();
	}
	
	public PaymentButton(Context context, AttributeSet attribute) {
		super(context, attribute);		
		layoutId = ResourceUtil.getResourceId(context, "layout", "mdk_common_payment_button");
		
		this.context = context;
		initViews();
	}
	
	private void initViews(){
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layoutId, this, true);
		
		// Views are looked up by name, so the inflated layout must contain each id. If one is
		// missing, that field stays null and later calls on it throw NullPointerException.
		leftText = (TextView)findViewById(ResourceUtil.getResourceId(context, "id", "tv_left"));		
		rightText = (TextView)findViewById(ResourceUtil.getResourceId(context, "id", "tv_right"));
		promotionText = (TextView)findViewById(ResourceUtil.getResourceId(context, "id", "tv_promotion"));
		checkLayout = findViewById(ResourceUtil.getResourceId(context, "id", "layout_checkbox_sub"));
		subCheckBox = (CheckBox)findViewById(ResourceUtil.getResourceId(context, "id", "cb_sub"));
		subDesText = (TextView)findViewById(ResourceUtil.getResourceId(context, "id", "tv_sub_des"));
		
		checkLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(isSelected()) {
					subCheckBox.toggle();
				}
			}
		});
	}
	
	
	public void setLeftText(CharSequence in) {
		// A null text hides the view instead of showing it empty.
		if(in == null) {
			leftText.setVisibility(View.GONE);
		} 
		else {
			leftText.setVisibility(View.VISIBLE);
			leftText.setText(in);
		}
	}

	public void setLeftText(int resId) {
		// A non-positive resource id is treated as no text and hides the view.
		if(resId <= 0) {
			leftText.setVisibility(View.GONE);
		} 
		else {
			leftText.setVisibility(View.VISIBLE);
			leftText.setText(getContext().getString(resId));
		}
	}
	
	public boolean getSubChecked() {
		return subCheckBox.isChecked();
	}

	public void setPromotionText(CharSequence in) {
		if(in == null) {			
			promotionText.setVisibility(View.GONE);
		} 
		else {
			promotionText.setVisibility(View.VISIBLE);
			promotionText.setText(in);
		}
	}

	public void setPromotionText(int resId) {
		if(resId <= 0) {
			promotionText.setVisibility(View.GONE);
		} 
		else {
			promotionText.setVisibility(View.VISIBLE);
			promotionText.setText(getContext().getString(resId));
		}
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// This runs on both selecting and deselecting, so the box ends up unchecked either way.
		if(subCheckBox.isChecked()) {
			subCheckBox.toggle();
		}
	}
	
	public void setCheckLayoutVisible(boolean isVisible) {
		checkLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		// Showing the row also checks the box, while hiding it leaves the check state unchanged.
		if(isVisible) {
            subCheckBox.setChecked(true);
        }
	}

	public void setCheckLayoutEnable(boolean isEnable) {
		checkLayout.setEnabled(isEnable);
	}
	
	public void setSubDes(String s) {
		subDesText.setText(s);
	}
	
	private TextView leftText;
	private TextView rightText;
	private TextView promotionText;
	private View checkLayout;
	private CheckBox subCheckBox;
	private TextView subDesText;	
}
