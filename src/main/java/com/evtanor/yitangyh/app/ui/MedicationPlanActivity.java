/*
 * Shows a patient's medication plan. onCreate sets up the title bar, clears the row container,
 * then requests all medication data for the "userId" intent extra. When the server replies, one
 * row is inflated per dose entry of each drug and added to llDrugMore. The first row of each drug
 * also shows a summary: category and name, total dose and number of doses. A failure, a false
 * status or a null reply leaves the container as it was.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.DrugChildItem;
import com.evtanor.yitangyh.model.DrugItem;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.widget.TitleBar;

import java.math.BigDecimal;
import java.util.List;

/**
 * 用药方案页面
 * 
 * 
 */
public class MedicationPlanActivity extends BaseActivity {
	private TitleBar titleBar; // 页头
	private LinearLayout llDrugMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medication_plan);

		initViews();
		bindViews();
		// getStringExtra returns null when the intent has no "userId" extra, and that null is
		// passed on to the request.
		getMedicationInfo(getIntent().getStringExtra("userId"));
	}

	/**
	 * 初始化页面控件
	 */
	public void initViews() {
		titleBar = (TitleBar) getView(R.id.medication_title);
		llDrugMore = (LinearLayout) getView(R.id.ll_more);
	}

	/**
	 * 绑定 事件
	 */
	public void bindViews() {
		// 设置页头信息
		titleBar.setTitle("用药方案");
		titleBar.setBackBtn2FinishPage(this);
		llDrugMore.removeAllViews();
	}

	protected void getMedicationInfo(String userId) {
		HttpRequest.getInstance(this).postAllMedicationInfo(userId, new CustomAsyncResponehandler() {
			@Override
			public void onSuccess(ResponeModel baseModel) {
				// A null model or a false status skips all view changes, so any rows already shown
				// stay.
				if (baseModel != null && baseModel.isStatus()) {
					String result = baseModel.getResult();
					List<DrugItem> lists = JsonUtil.convertJsonToList(result, DrugItem.class);
					if (lists != null && lists.size() > 0) {
						// The container is cleared again before adding rows, so a repeated
						// successful reply replaces the rows instead of adding them twice.
						llDrugMore.removeAllViews();
						for (int i = 0; i < lists.size(); i++) {
							DrugItem item = lists.get(i);
							// A drug whose child list is empty adds no row at all, not even its
							// summary header.
							for (int j = 0; j < lists.get(i).getChild().size(); j++) {
								DrugChildItem childItem = lists.get(i).getChild().get(j);
								View child = getLayoutInflater().inflate(R.layout.activity_medication_child_layout, null);
								TextView sum_tv1 = (TextView) child.findViewById(R.id.sum_tv_1);
								TextView sum_tv2 = (TextView) child.findViewById(R.id.sum_tv_2);
								TextView sum_tv3 = (TextView) child.findViewById(R.id.sum_tv_3);
								TextView view = (TextView) child.findViewById(R.id.tv_1);
								TextView tv2 = (TextView) child.findViewById(R.id.tv_2);
								TextView tv3 = (TextView) child.findViewById(R.id.tv_3);
								LinearLayout ly = (LinearLayout) child.findViewById(R.id.drug_title);
								if (j == 0) {
									sum_tv1.setText(item.getDrugChemicalCategoryCnName() + "/" + item.getDrud_cn_name());
									BigDecimal sum = BigDecimal.ZERO;
									// Adds up every dose of this drug with BigDecimal so decimal
									// doses add exactly. The loop bound comes from getChildSize,
									// while the row loop and the count use getChild().size().
									for (int k = 0; k < lists.get(i).getChildSize(); k++) {
										DrugChildItem childItem1 = lists.get(i).getChild().get(k);
										// Doses may be whole or decimal strings such as
										// "0.5".
										sum = sum.add(new BigDecimal(childItem1.getDose()));
									}
									// Example: doses "1", "0.5" and "1.50" add to 3.00;
									// stripTrailingZeros makes it 3, and the unit is appended.
									// toPlainString keeps a total of 10 as "10" rather than the
									// "1E+1" that stripTrailingZeros would otherwise print.
									sum_tv2.setText(sum.stripTrailingZeros().toPlainString() + item.getUnit());
									// The dose count is the number of child entries followed by
									// "次".
									sum_tv3.setText(lists.get(i).getChild().size() + "次");
									ly.setVisibility(View.VISIBLE);

									// The first row shows both the drug's summary and its own dose
									// and time; the later rows (else branch) show only their dose
									// and time.
									tv2.setText(childItem.getDose() + item.getUnit());
									tv3.setText(childItem.getMedicationTime());
								} else {
									tv2.setText(childItem.getDose() + item.getUnit());
									tv3.setText(childItem.getMedicationTime());
								}
								llDrugMore.addView(child);

							}

						}
					} else {
						llDrugMore.removeAllViews();
					}

				}

			}

			// Failures are ignored, so the page keeps whatever rows it had, which after onCreate
			// is an empty container.
			@Override
			public void onFailure(Throwable error, String content) {
			}
		});
	}
}
