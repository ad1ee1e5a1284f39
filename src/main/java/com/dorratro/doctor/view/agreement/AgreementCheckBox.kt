/*
 * A compound view that inflates a checkbox-plus-text layout, fills the text with a prefix followed
 * by tappable agreement titles, and reports whether the box is ticked.
 */
package com.dorratro.doctor.view.agreement

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.prinozo.mmcassistant.R
import com.prinozo.mmcassistant.model.AgreementListInfo
import com.prinozo.mmcassistant.util.view.MyAgreementClickableSpan

class AgreementCheckBox : RelativeLayout {
	
	/**
	 * Each constructor inflates the same layout into this view, so the views that setAgreeData and
	 * isChecked look up exist whichever constructor is used.
	 */
	constructor(context: Context) : super(context) {
		inflate(getContext(), R.layout.layout_agreement_check, this)
	}
	
	constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
		inflate(getContext(), R.layout.layout_agreement_check, this)
	}
	
	constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
		context,
		attributeSet,
		defStyleAttr
	) {
		inflate(getContext(), R.layout.layout_agreement_check, this)
	}
	
	// Builds "startString《title1》、《title2》..." with each title clickable and coloured
	fun setAgreeData(startString:String,agreementList:List<AgreementListInfo.AgreementInfo>,textColor:Int=Color.parseColor("#5093f7")){
		val sp = SpannableStringBuilder()
		sp.append(startString)
		for (i in 0 until agreementList.size) {
			// Two titles give "《A》、《B》" with no trailing separator, and an empty list leaves only
			// startString.
			val space = if (i == agreementList.size-1) "" else "、"
			val title = "《${agreementList[i].title}》"
			val spChild = SpannableString(title)
			// Both spans cover the whole title, brackets included, and EXCLUSIVE_EXCLUSIVE keeps
			// them from spreading onto the separator appended next.
			spChild.setSpan(
				MyAgreementClickableSpan(
					context,
					agreementList[i].url,
					agreementList[i].title
				), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
			)
			spChild.setSpan(
				ForegroundColorSpan(textColor),
				0,
				title.length,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
			)
			sp.append(spChild)
			sp.append(space)
		}
		findViewById<TextView>(R.id.tv_agreement).text = sp
		// Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
		findViewById<TextView>(R.id.tv_agreement).movementMethod = LinkMovementMethod.getInstance()
	}
	
	/**
	 * Reads the checkbox's current state on each call, with no copy stored here.
	 */
	fun isChecked()=findViewById<CheckBox>(R.id.agree_cb).isChecked
}
