/*
 * Shows one patient's profile. The GroupItems passed under "patienters" supplies the user id for a
 * getCase request, and the response is parsed into a NewCase. Name, sex, birthday and area are
 * copied from the passed item into newPm and shown. Diabetes type, diagnosis year, complications,
 * other health problems and treatment come from the NewCase. Any field whose text equals "请选择"
 * shows personalInfo_writecomple instead. If the response does not parse into a NewCase, a no-data
 * toast is shown and the views stay unfilled.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.model.GroupItems;
import com.evtanor.yitangyh.model.NewCase;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.DateUtil;
import com.evtanor.yitangyh.utils.JsonUtil;
import com.evtanor.yitangyh.utils.StringUtils;
import com.evtanor.yitangyh.widget.TitleBar;

/**
 * 显示患者个人信息界面
 */
public class ArchivesActivity extends BaseActivity {
	private TitleBar titleBar;

	// 姓名
	private TextView tvName;

	// 性别
	private TextView tvSex;
	// 生日
	private TextView tvBrithday;
	// 地区
	private TextView tvPlace;
	// 糖尿病类型
	private TextView tvIllType;
	// 确诊时间
	private TextView tvTime;
	// 并发症类型
	private TextView tvOtherill;
	// 伴发健康问题
	private TextView tvAllHealty;
	// 糖尿病治疗方案
	private TextView tvCure;
	/**
	 * Required extra: sendGetCaseHistory calls pm.getUserId() without a null check.
	 */
	private GroupItems pm;

	/**
	 * Created on the first successful response and reused for later ones; it carries only the
	 * personal fields copied from pm.
	 */
	private GroupItems newPm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_archives);
		initView();
	}

	private void initData() {
		newPm.getUserId();
		HttpRequest.getInstance(this).getCase(newPm.getUserId(), new CustomAsyncResponehandler() {
			public void onSuccess(ResponeModel baseModel) {
				if (baseModel.isStatus()) {

				}
			}

			public void onFailure(Throwable error, String content) {
				showToast(content);
			}
		});
	}

	private void initView() {
		tvName = (TextView) getView(R.id.tvName);
		tvSex = (TextView) getView(R.id.tvSex);
		tvBrithday = (TextView) getView(R.id.tvBrithday);
		tvPlace = (TextView) getView(R.id.tvPlace);
		tvIllType = (TextView) getView(R.id.tvIllType);
		tvTime = (TextView) getView(R.id.tvTime);
		tvOtherill = (TextView) getView(R.id.tvOtherill);
		tvAllHealty = (TextView) getView(R.id.tvAllHealty);
		tvCure = (TextView) getView(R.id.tvCure);
		pm = (GroupItems) getIntent().getSerializableExtra("patienters");
		titleBar = (TitleBar) getView(R.id.titleBar);
		titleBar.setTitle(getString(R.string.archives_title));
		titleBar.setBackBtn2FinishPage(this);
		// The request is sent after every text view is looked up, because the callback writes into
		// them.
		sendGetCaseHistory();
	}

	private void sendGetCaseHistory() {
		HttpRequest.getInstance(this).getCase(pm.getUserId(), new CustomAsyncResponehandler() {
			public void onSuccess(ResponeModel baseModel) {
				if (newPm == null) {
					newPm = new GroupItems();
				}
				// When the result does not parse into a NewCase, a no-data toast is shown.
				NewCase sumModel = JsonUtil.convertJsonToObject(baseModel.getResult(), NewCase.class);
				if (sumModel == null) {
					showToast("没有数据");
				} else {
					newPm.setNickName(pm.getNickName());
					newPm.setSex(pm.getSex());
					newPm.setBirthday(pm.getBirthday());
					newPm.setArea(pm.getArea());
					newPm.setRealName(pm.getRealName());

					tvName.setText(CommonUtils.getTextString(newPm.getRealName()));
					// Only a sex value of 1 shows 男; any other value, 0 included, shows 女.
					if (newPm.getSex() == 1) {
						tvSex.setText(CommonUtils.getTextString("男"));
					} else {
						tvSex.setText(CommonUtils.getTextString("女"));
					}
					String birthday = "";
					if (!StringUtils.isEmpty(newPm.getBirthday())) {
						// The birthday string is parsed as a long and formatted with "yyyy",
						// keeping only the year. A non-numeric value makes Long.parseLong throw.
						// An empty birthday leaves "" before the 年 suffix.
						birthday = DateUtil.getLong2FormatDate(Long.parseLong(newPm.getBirthday()), "yyyy");
					}
					tvBrithday.setText(CommonUtils.getTextString(birthday) + "年");
					tvPlace.setText(CommonUtils.getTextString(newPm.getArea()).equals("请选择") ? getString(R.string.personalInfo_writecomple) : CommonUtils
							.getTextString(newPm.getArea()));
					// The diabetes type has "" appended so it can be compared as text with the
					// placeholder.
					tvIllType.setText(CommonUtils.getTextString(sumModel.getDiabetesType() + "").equals("请选择") ? getString(R.string.personalInfo_writecomple)
							: CommonUtils.getTextString(sumModel.getDiabetesType()));
					if (!StringUtils.isEmpty(sumModel.getDiagnosisTime())) {
						// Only the part before the first hyphen is kept, and a value without a
						// hyphen is kept whole. When the diagnosis time is empty, tvTime keeps its
						// layout text.
						String diagnosisTime = sumModel.getDiagnosisTime().split("-")[0];
						diagnosisTime = CommonUtils.getTextString(diagnosisTime);
						tvTime.setText(diagnosisTime.equals("请选择") ? getString(R.string.personalInfo_writecomple) : diagnosisTime + "年");
					}
					String concurrentType = CommonUtils.getTextString(sumModel.getConcurrentType());
					tvOtherill.setText(concurrentType.equals("请选择") ? getString(R.string.personalInfo_writecomple) : concurrentType);
					String healthType = CommonUtils.getTextString(sumModel.getHealthType());
					tvAllHealty.setText(healthType.equals("请选择") ? getString(R.string.personalInfo_writecomple) : healthType);
					String solutionType = CommonUtils.getTextString(sumModel.getSolutionType());
					tvCure.setText(solutionType.equals("请选择") ? getString(R.string.personalInfo_writecomple) : solutionType);
				}
			};

			public void onFailure(Throwable error, String content) {
				showToast(content);
			};
		});
	}
}
