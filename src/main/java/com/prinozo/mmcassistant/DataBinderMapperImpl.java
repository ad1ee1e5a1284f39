/*
 * Turns layout resource ids and root-view tags into binding objects for the layouts of this
 * package. A layout id given to getDataBinder is first narrowed to a local case number through
 * INTERNAL_LAYOUT_ID_LOOKUP. The matching case then compares the root view's tag string and either
 * constructs that layout's binding class or throws. getLayoutId runs the other way, from a tag
 * string to an R.layout id, and convertBrIdToString names the two bindable property ids. The
 * lookup tables are filled in static initializers and only read afterward, and collectDependencies
 * returns mappers for three library modules.
 */
package com.prinozo.mmcassistant;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinozo.mmcassistant.databinding.ActivityArchivingBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityAuto7361tMeasureBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityAuto9601MeasureBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityAutoMeasureBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityAutoWeightMeasureBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityBushuMeasureBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityCancelBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityChooseSportBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityDrinkMeasureBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityFatDeviceBondBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityFatDeviceListNewBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityFatMeasureBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityFatMeasureNewBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityFeedBack2BindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityFeedBackBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityFeedBackListBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityKnowledgeBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityManualHipMeasureBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityManualTiwenMeasureBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityManualTizhiMeasureBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityManualWeightMeasureBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityNewBpBindBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityNewBpBindPlusBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityNewBsBindBindingImpl;
import com.prinozo.mmcassistant.databinding.ActivityWebBindingImpl;
import com.prinozo.mmcassistant.databinding.ItemFeedbackBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves generated bindings for this module's 57 data-binding layouts. Three tables must agree:
 * the LAYOUT_ constants with INTERNAL_LAYOUT_ID_LOOKUP, the switch in getDataBinder, and the tag
 * strings in InnerLayoutIdLookup. When a layout is added or renamed, update all three together.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Each constant is used twice: as the value stored against its R.layout id in the static block,
   * and as a case label in getDataBinder. Both uses refer to the constant rather than the literal,
   * so renumbering changes nothing else, provided every value stays distinct and positive.
   */
  private static final int LAYOUT_ACTIVITYARCHIVING = 1;

  private static final int LAYOUT_ACTIVITYAUTO7361TMEASURE = 2;

  private static final int LAYOUT_ACTIVITYAUTO9601MEASURE = 3;

  private static final int LAYOUT_ACTIVITYAUTOMEASURE = 4;

  private static final int LAYOUT_ACTIVITYAUTOWEIGHTMEASURE = 5;

  private static final int LAYOUT_ACTIVITYBUSHUMEASURE = 6;

  private static final int LAYOUT_ACTIVITYCANCEL = 7;

  private static final int LAYOUT_ACTIVITYCHOOSESPORT = 8;

  private static final int LAYOUT_ACTIVITYDRINKMEASURE = 9;

  private static final int LAYOUT_ACTIVITYFATDEVICEBOND = 10;

  private static final int LAYOUT_ACTIVITYFATDEVICELISTNEW = 11;

  private static final int LAYOUT_ACTIVITYFATMEASURE = 12;

  private static final int LAYOUT_ACTIVITYFATMEASURENEW = 13;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 14;

  private static final int LAYOUT_ACTIVITYFEEDBACK2 = 15;

  private static final int LAYOUT_ACTIVITYFEEDBACKLIST = 16;

  private static final int LAYOUT_ACTIVITYKNOWLEDGE = 17;

  private static final int LAYOUT_ACTIVITYMANUALHIPMEASURE = 18;

  private static final int LAYOUT_ACTIVITYMANUALTIWENMEASURE = 19;

  private static final int LAYOUT_ACTIVITYMANUALTIZHIMEASURE = 20;

  private static final int LAYOUT_ACTIVITYMANUALWEIGHTMEASURE = 21;

  private static final int LAYOUT_ACTIVITYNEWBPBIND = 22;

  private static final int LAYOUT_ACTIVITYNEWBPBINDPLUS = 23;

  private static final int LAYOUT_ACTIVITYNEWBSBIND = 24;

  private static final int LAYOUT_ACTIVITYWEB = 25;

  /**
   * 26 is the last case number whose binding class is imported at the top of the file.
   */
  private static final int LAYOUT_ITEMFEEDBACK = 26;

  /**
   * From 27 through 57 the cases spell out the binding classes with their full package name
   * instead of using an import, which makes no difference at runtime.
   */
  private static final int LAYOUT_ACTIVITYBLOODSUGARINPUT = 27;

  private static final int LAYOUT_ACTIVITYEQUIPMENT = 28;

  private static final int LAYOUT_ACTIVITYHOSPITALDETAIL = 29;

  private static final int LAYOUT_ACTIVITYHOSPITALLIST = 30;

  private static final int LAYOUT_ACTIVITYMYQUESTIONDETAIL = 31;

  private static final int LAYOUT_ACTIVITYPRESSRESULT = 32;

  private static final int LAYOUT_ACTIVITYQUESTIONDETAIL = 33;

  private static final int LAYOUT_ACTIVITYSEARCH = 34;

  private static final int LAYOUT_ACTIVITYSTEPRECORD = 35;

  private static final int LAYOUT_FRAGMENTDOCTOR = 36;

  private static final int LAYOUT_FRAGMENTEXPERTS = 37;

  private static final int LAYOUT_FRAGMENTFAMILY = 38;

  private static final int LAYOUT_FRAGMENTFORMRECORD = 39;

  private static final int LAYOUT_FRAGMENTHISTORY = 40;

  private static final int LAYOUT_FRAGMENTHOMENEWSITEM = 41;

  private static final int LAYOUT_FRAGMENTHOSPITAL = 42;

  private static final int LAYOUT_FRAGMENTHOUSEKEEPER = 43;

  private static final int LAYOUT_FRAGMENTMY = 44;

  private static final int LAYOUT_FRAGMENTNEWFAMILY = 45;

  private static final int LAYOUT_FRAGMENTNEWHOSPITAL = 46;

  private static final int LAYOUT_FRAGMENTSEARCHALLNEW = 47;

  private static final int LAYOUT_FRAGMENTSEARCHARTICLE = 48;

  private static final int LAYOUT_FRAGMENTSEARCHVIDEO = 49;

  private static final int LAYOUT_ITEMFORMRECORD = 50;

  private static final int LAYOUT_ITEMHISTORYBGLIST = 51;

  private static final int LAYOUT_ITEMHISTORYBPLIST = 52;

  private static final int LAYOUT_ITEMHISTORYLIST = 53;

  private static final int LAYOUT_ITEMHOSPITAL = 54;

  private static final int LAYOUT_ITEMMYQUESTION = 55;

  private static final int LAYOUT_ITEMMYQUESTIONDETAIL = 56;

  /**
   * 57 is the highest case number, the number of constants, and the initial size given to
   * INTERNAL_LAYOUT_ID_LOOKUP; a new layout would take 58.
   */
  private static final int LAYOUT_ITEMQUESTION = 57;

  /**
   * Maps an R.layout id to a local case number from 1 to 57. SparseIntArray.get returns 0 for a
   * missing key, so 0 must never be used as a case number; the checks below rely on "greater than
   * zero" to mean the layout belongs to this module.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(57);

  static {
    // SparseIntArray keeps its keys sorted and finds them by binary search, so the order of these
    // puts does not affect lookups; each put only has to pair an R.layout id with its own
    // constant. If the same id were put twice, the later value would replace the earlier one.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_archiving, LAYOUT_ACTIVITYARCHIVING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_auto_7361t_measure, LAYOUT_ACTIVITYAUTO7361TMEASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_auto_9601_measure, LAYOUT_ACTIVITYAUTO9601MEASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_auto_measure, LAYOUT_ACTIVITYAUTOMEASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_auto_weight_measure, LAYOUT_ACTIVITYAUTOWEIGHTMEASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bushu_measure, LAYOUT_ACTIVITYBUSHUMEASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cancel, LAYOUT_ACTIVITYCANCEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_choose_sport, LAYOUT_ACTIVITYCHOOSESPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_drink_measure, LAYOUT_ACTIVITYDRINKMEASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fat_device_bond, LAYOUT_ACTIVITYFATDEVICEBOND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fat_device_list_new, LAYOUT_ACTIVITYFATDEVICELISTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fat_measure, LAYOUT_ACTIVITYFATMEASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fat_measure_new, LAYOUT_ACTIVITYFATMEASURENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_back, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_back2, LAYOUT_ACTIVITYFEEDBACK2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_back_list, LAYOUT_ACTIVITYFEEDBACKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_knowledge, LAYOUT_ACTIVITYKNOWLEDGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manual_hip_measure, LAYOUT_ACTIVITYMANUALHIPMEASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manual_tiwen_measure, LAYOUT_ACTIVITYMANUALTIWENMEASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manual_tizhi_measure, LAYOUT_ACTIVITYMANUALTIZHIMEASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manual_weight_measure, LAYOUT_ACTIVITYMANUALWEIGHTMEASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_bp_bind, LAYOUT_ACTIVITYNEWBPBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_bp_bind_plus, LAYOUT_ACTIVITYNEWBPBINDPLUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_bs_bind, LAYOUT_ACTIVITYNEWBSBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feedback, LAYOUT_ITEMFEEDBACK);
    // The puts from here on follow the constant order 27 to 57, which only helps reading, since
    // the table sorts by R.layout id whatever order the puts come in.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_blood_sugar_input, LAYOUT_ACTIVITYBLOODSUGARINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_equipment, LAYOUT_ACTIVITYEQUIPMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hospital_detail, LAYOUT_ACTIVITYHOSPITALDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hospital_list, LAYOUT_ACTIVITYHOSPITALLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_question_detail, LAYOUT_ACTIVITYMYQUESTIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_press_result, LAYOUT_ACTIVITYPRESSRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_question_detail, LAYOUT_ACTIVITYQUESTIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_step_record, LAYOUT_ACTIVITYSTEPRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_doctor, LAYOUT_FRAGMENTDOCTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_experts, LAYOUT_FRAGMENTEXPERTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_family, LAYOUT_FRAGMENTFAMILY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_form_record, LAYOUT_FRAGMENTFORMRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_history, LAYOUT_FRAGMENTHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_news_item, LAYOUT_FRAGMENTHOMENEWSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hospital, LAYOUT_FRAGMENTHOSPITAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_housekeeper, LAYOUT_FRAGMENTHOUSEKEEPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my, LAYOUT_FRAGMENTMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_family, LAYOUT_FRAGMENTNEWFAMILY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_hospital, LAYOUT_FRAGMENTNEWHOSPITAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_all_new, LAYOUT_FRAGMENTSEARCHALLNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_article, LAYOUT_FRAGMENTSEARCHARTICLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_video, LAYOUT_FRAGMENTSEARCHVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_form_record, LAYOUT_ITEMFORMRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history_bg_list, LAYOUT_ITEMHISTORYBGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history_bp_list, LAYOUT_ITEMHISTORYBPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history_list, LAYOUT_ITEMHISTORYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hospital, LAYOUT_ITEMHOSPITAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_question, LAYOUT_ITEMMYQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_question_detail, LAYOUT_ITEMMYQUESTIONDETAIL);
    // After the last put the table holds 57 keys, and any value read from it is one of the
    // constants above.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_question, LAYOUT_ITEMQUESTION);
  }

  /**
   * Builds the binding for a layout inflated with a single root view. Take R.layout.activity_web
   * as an example: it maps to 25, the tag "layout/activity_web_0" passes, and an
   * ActivityWebBindingImpl is returned. The same id with the tag "layout/activity_search_0" throws
   * an IllegalArgumentException naming activity_web. An id missing from the table returns null
   * without the tag ever being read. Each case either returns or throws, so the final return is
   * reached only by ids outside the table.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The tag is checked only after this lookup, so a view whose layout is not in the table is
    // never required to carry a tag here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Any positive value here is one of the 57 constants, because the static block stores nothing
    // else.
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read. getTag returns whatever object was set on the view, and
      // a non-String object fails every equals test below, so it ends in its case's throw.
      final Object tag = view.getTag();
      if(tag == null) {
        // A layout this mapper owns but whose view has no tag raises an error instead of returning
        // null. A null result would read the same as an id that is not in the table.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, ending in _0, and throws on anything else. A
      // layout that inflated under a second tag variant would therefore need another equals branch
      // inside its case.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYARCHIVING: {
          // Calling equals on the string literal keeps the test well defined for a tag of any
          // type.
          if ("layout/activity_archiving_0".equals(tag)) {
            // component is passed to the constructor as received; this method neither checks it
            // nor substitutes another.
            return new ActivityArchivingBindingImpl(component, view);
          }
          // The message holds both the layout the id asked for and the tag actually found, which
          // shows when a view was paired with the wrong layout id.
          throw new IllegalArgumentException("The tag for activity_archiving is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTO7361TMEASURE: {
          if ("layout/activity_auto_7361t_measure_0".equals(tag)) {
            return new ActivityAuto7361tMeasureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_auto_7361t_measure is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTO9601MEASURE: {
          if ("layout/activity_auto_9601_measure_0".equals(tag)) {
            return new ActivityAuto9601MeasureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_auto_9601_measure is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTOMEASURE: {
          if ("layout/activity_auto_measure_0".equals(tag)) {
            return new ActivityAutoMeasureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_auto_measure is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTOWEIGHTMEASURE: {
          if ("layout/activity_auto_weight_measure_0".equals(tag)) {
            return new ActivityAutoWeightMeasureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_auto_weight_measure is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBUSHUMEASURE: {
          if ("layout/activity_bushu_measure_0".equals(tag)) {
            return new ActivityBushuMeasureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bushu_measure is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCANCEL: {
          if ("layout/activity_cancel_0".equals(tag)) {
            return new ActivityCancelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cancel is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHOOSESPORT: {
          if ("layout/activity_choose_sport_0".equals(tag)) {
            return new ActivityChooseSportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_choose_sport is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRINKMEASURE: {
          if ("layout/activity_drink_measure_0".equals(tag)) {
            return new ActivityDrinkMeasureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_drink_measure is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFATDEVICEBOND: {
          if ("layout/activity_fat_device_bond_0".equals(tag)) {
            return new ActivityFatDeviceBondBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fat_device_bond is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFATDEVICELISTNEW: {
          if ("layout/activity_fat_device_list_new_0".equals(tag)) {
            return new ActivityFatDeviceListNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fat_device_list_new is invalid. Received: " + tag);
        }
        // activity_fat_measure and activity_fat_measure_new have separate tags and separate
        // binding classes, and a tag from one never satisfies the other's case.
        case  LAYOUT_ACTIVITYFATMEASURE: {
          if ("layout/activity_fat_measure_0".equals(tag)) {
            return new ActivityFatMeasureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fat_measure is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFATMEASURENEW: {
          if ("layout/activity_fat_measure_new_0".equals(tag)) {
            return new ActivityFatMeasureNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fat_measure_new is invalid. Received: " + tag);
        }
        // The tags for activity_feed_back and activity_feed_back2 differ only by the 2, and equals
        // needs an exact match. Passing R.layout.activity_feed_back with a view tagged
        // "layout/activity_feed_back2_0" therefore throws here; it does not return the other
        // binding.
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feed_back_0".equals(tag)) {
            return new ActivityFeedBackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feed_back is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK2: {
          if ("layout/activity_feed_back2_0".equals(tag)) {
            return new ActivityFeedBack2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feed_back2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACKLIST: {
          if ("layout/activity_feed_back_list_0".equals(tag)) {
            return new ActivityFeedBackListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feed_back_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYKNOWLEDGE: {
          if ("layout/activity_knowledge_0".equals(tag)) {
            return new ActivityKnowledgeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_knowledge is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMANUALHIPMEASURE: {
          if ("layout/activity_manual_hip_measure_0".equals(tag)) {
            return new ActivityManualHipMeasureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_manual_hip_measure is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMANUALTIWENMEASURE: {
          if ("layout/activity_manual_tiwen_measure_0".equals(tag)) {
            return new ActivityManualTiwenMeasureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_manual_tiwen_measure is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMANUALTIZHIMEASURE: {
          if ("layout/activity_manual_tizhi_measure_0".equals(tag)) {
            return new ActivityManualTizhiMeasureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_manual_tizhi_measure is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMANUALWEIGHTMEASURE: {
          if ("layout/activity_manual_weight_measure_0".equals(tag)) {
            return new ActivityManualWeightMeasureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_manual_weight_measure is invalid. Received: " + tag);
        }
        // activity_new_bp_bind and activity_new_bp_bind_plus are two distinct cases with tags of
        // their own, so the _plus layout's view is rejected under this id.
        case  LAYOUT_ACTIVITYNEWBPBIND: {
          if ("layout/activity_new_bp_bind_0".equals(tag)) {
            return new ActivityNewBpBindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_bp_bind is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWBPBINDPLUS: {
          if ("layout/activity_new_bp_bind_plus_0".equals(tag)) {
            return new ActivityNewBpBindPlusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_bp_bind_plus is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWBSBIND: {
          if ("layout/activity_new_bs_bind_0".equals(tag)) {
            return new ActivityNewBsBindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_bs_bind is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEB: {
          if ("layout/activity_web_0".equals(tag)) {
            return new ActivityWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEEDBACK: {
          if ("layout/item_feedback_0".equals(tag)) {
            return new ItemFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feedback is invalid. Received: " + tag);
        }
        // The constructor call and tag test in this and the later cases match the earlier ones;
        // only the class name is written out in full.
        case  LAYOUT_ACTIVITYBLOODSUGARINPUT: {
          if ("layout/activity_blood_sugar_input_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.ActivityBloodSugarInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_blood_sugar_input is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEQUIPMENT: {
          if ("layout/activity_equipment_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.ActivityEquipmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_equipment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOSPITALDETAIL: {
          if ("layout/activity_hospital_detail_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.ActivityHospitalDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_hospital_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOSPITALLIST: {
          if ("layout/activity_hospital_list_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.ActivityHospitalListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_hospital_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYQUESTIONDETAIL: {
          if ("layout/activity_my_question_detail_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.ActivityMyQuestionDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_question_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRESSRESULT: {
          if ("layout/activity_press_result_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.ActivityPressResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_press_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQUESTIONDETAIL: {
          if ("layout/activity_question_detail_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.ActivityQuestionDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_question_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if ("layout/activity_search_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.ActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTEPRECORD: {
          if ("layout/activity_step_record_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.ActivityStepRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_step_record is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOCTOR: {
          if ("layout/fragment_doctor_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.FragmentDoctorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_doctor is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXPERTS: {
          if ("layout/fragment_experts_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.FragmentExpertsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_experts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFAMILY: {
          if ("layout/fragment_family_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.FragmentFamilyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_family is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORMRECORD: {
          if ("layout/fragment_form_record_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.FragmentFormRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_form_record is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHISTORY: {
          if ("layout/fragment_history_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.FragmentHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMENEWSITEM: {
          if ("layout/fragment_home_news_item_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.FragmentHomeNewsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_news_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOSPITAL: {
          if ("layout/fragment_hospital_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.FragmentHospitalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_hospital is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOUSEKEEPER: {
          if ("layout/fragment_housekeeper_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.FragmentHousekeeperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_housekeeper is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMY: {
          if ("layout/fragment_my_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.FragmentMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my is invalid. Received: " + tag);
        }
        // fragment_new_family and fragment_family, like fragment_new_hospital and
        // fragment_hospital, are separate layouts with separate case numbers and bindings.
        case  LAYOUT_FRAGMENTNEWFAMILY: {
          if ("layout/fragment_new_family_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.FragmentNewFamilyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_family is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWHOSPITAL: {
          if ("layout/fragment_new_hospital_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.FragmentNewHospitalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_hospital is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHALLNEW: {
          if ("layout/fragment_search_all_new_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.FragmentSearchAllNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_all_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHARTICLE: {
          if ("layout/fragment_search_article_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.FragmentSearchArticleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_article is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHVIDEO: {
          if ("layout/fragment_search_video_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.FragmentSearchVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFORMRECORD: {
          if ("layout/item_form_record_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.ItemFormRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_form_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORYBGLIST: {
          if ("layout/item_history_bg_list_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.ItemHistoryBgListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_history_bg_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORYBPLIST: {
          if ("layout/item_history_bp_list_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.ItemHistoryBpListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_history_bp_list is invalid. Received: " + tag);
        }
        // item_history_list, item_history_bg_list and item_history_bp_list each need their own
        // exact tag; a list-item view tagged for one of them throws under the others' ids.
        case  LAYOUT_ITEMHISTORYLIST: {
          if ("layout/item_history_list_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.ItemHistoryListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_history_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOSPITAL: {
          if ("layout/item_hospital_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.ItemHospitalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_hospital is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYQUESTION: {
          if ("layout/item_my_question_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.ItemMyQuestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_question is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYQUESTIONDETAIL: {
          if ("layout/item_my_question_detail_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.ItemMyQuestionDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_question_detail is invalid. Received: " + tag);
        }
        // This case covers the highest number, 57. The switch has no default, and none is needed,
        // because the table stores only values from 1 to 57.
        case  LAYOUT_ITEMQUESTION: {
          if ("layout/item_question_0".equals(tag)) {
            return new com.prinozo.mmcassistant.databinding.ItemQuestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_question is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is absent from INTERNAL_LAYOUT_ID_LOOKUP, since every stored
    // value has a case that returns or throws.
    return null;
  }

  /**
   * Handles a layout that inflates to several root views. A null or empty array returns null
   * before any lookup. For an id in the table, the first view must carry a tag or a
   * RuntimeException is thrown. Because the switch has no cases, every id then falls through to
   * null, so none of the 57 layouts is resolved by this overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The || short-circuits, so views.length is read only when the array is not null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked for a tag; the other elements of the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // With no case labels this switch matches no value, and control goes straight on to the
      // return below.
      switch(localizedLayoutId) {
      }
    }
    // Returned for every id once the tag check passes, and for ids that are not in the table.
    return null;
  }

  /**
   * Maps a root tag string back to its R.layout id. For example, "layout/item_question_0" gives
   * R.layout.item_question. A null tag, an unknown string, or a known name with another suffix
   * such as "_1" all give 0, which matches the miss value of INTERNAL_LAYOUT_ID_LOOKUP.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap would accept null as a lookup key and find nothing, so the result would be 0 either
    // way; this early return only skips the lookup.
    if (tag == null) {
      return 0;
    }
    // The result is an R.layout id, not a local case number. Passing it to getDataBinder goes
    // through INTERNAL_LAYOUT_ID_LOOKUP again.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null test; unboxing a null Integer would throw a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name of a bindable property id. Id 0 gives "_all" and id 1 gives "feedBackList".
   * SparseArray.get returns null for any other id, including negatives, so the caller receives
   * null and no exception.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The value is returned as found, with no default string for a missing id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call, holding a freshly constructed mapper for each of three
   * modules: the androidx data binding base adapters, com.chad.library and
   * com.donkingliang.groupedadapter.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three adds below; it is only a starting size, so adding
    // another mapper grows the list without further change.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.donkingliang.groupedadapter.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the names of the bindable property ids, keyed by the integers that convertBrIdToString
   * receives. As a nested holder class, it is initialized when sKeys is first accessed, not when
   * the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 2 equals the number of entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Keys 0 and 1 are the only entries, so the name lookup covers no id above 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "feedBackList");
    }
  }

  /**
   * Runs opposite to INTERNAL_LAYOUT_ID_LOOKUP: it is keyed by the root tag string and yields the
   * R.layout id directly. Each key must match, character for character, the string compared in the
   * corresponding getDataBinder case; otherwise a tag that getLayoutId accepts would later be
   * rejected when binding. It is filled the first time getLayoutId touches sKeys.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The initial capacity of 57 is the number of entries, one per layout, with no resize while
     * filling in the default load factor.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(57);

    static {
      // Every key has the form "layout/", then the layout name, then "_0". For example,
      // activity_archiving becomes "layout/activity_archiving_0".
      sKeys.put("layout/activity_archiving_0", com.prinozo.mmcassistant.R.layout.activity_archiving);
      sKeys.put("layout/activity_auto_7361t_measure_0", com.prinozo.mmcassistant.R.layout.activity_auto_7361t_measure);
      sKeys.put("layout/activity_auto_9601_measure_0", com.prinozo.mmcassistant.R.layout.activity_auto_9601_measure);
      sKeys.put("layout/activity_auto_measure_0", com.prinozo.mmcassistant.R.layout.activity_auto_measure);
      sKeys.put("layout/activity_auto_weight_measure_0", com.prinozo.mmcassistant.R.layout.activity_auto_weight_measure);
      sKeys.put("layout/activity_bushu_measure_0", com.prinozo.mmcassistant.R.layout.activity_bushu_measure);
      sKeys.put("layout/activity_cancel_0", com.prinozo.mmcassistant.R.layout.activity_cancel);
      sKeys.put("layout/activity_choose_sport_0", com.prinozo.mmcassistant.R.layout.activity_choose_sport);
      sKeys.put("layout/activity_drink_measure_0", com.prinozo.mmcassistant.R.layout.activity_drink_measure);
      sKeys.put("layout/activity_fat_device_bond_0", com.prinozo.mmcassistant.R.layout.activity_fat_device_bond);
      sKeys.put("layout/activity_fat_device_list_new_0", com.prinozo.mmcassistant.R.layout.activity_fat_device_list_new);
      sKeys.put("layout/activity_fat_measure_0", com.prinozo.mmcassistant.R.layout.activity_fat_measure);
      sKeys.put("layout/activity_fat_measure_new_0", com.prinozo.mmcassistant.R.layout.activity_fat_measure_new);
      sKeys.put("layout/activity_feed_back_0", com.prinozo.mmcassistant.R.layout.activity_feed_back);
      // The 2 sits before the _0 suffix, so this key and "layout/activity_feed_back_0" are
      // distinct strings and map to distinct layout ids.
      sKeys.put("layout/activity_feed_back2_0", com.prinozo.mmcassistant.R.layout.activity_feed_back2);
      sKeys.put("layout/activity_feed_back_list_0", com.prinozo.mmcassistant.R.layout.activity_feed_back_list);
      sKeys.put("layout/activity_knowledge_0", com.prinozo.mmcassistant.R.layout.activity_knowledge);
      sKeys.put("layout/activity_manual_hip_measure_0", com.prinozo.mmcassistant.R.layout.activity_manual_hip_measure);
      sKeys.put("layout/activity_manual_tiwen_measure_0", com.prinozo.mmcassistant.R.layout.activity_manual_tiwen_measure);
      sKeys.put("layout/activity_manual_tizhi_measure_0", com.prinozo.mmcassistant.R.layout.activity_manual_tizhi_measure);
      sKeys.put("layout/activity_manual_weight_measure_0", com.prinozo.mmcassistant.R.layout.activity_manual_weight_measure);
      sKeys.put("layout/activity_new_bp_bind_0", com.prinozo.mmcassistant.R.layout.activity_new_bp_bind);
      sKeys.put("layout/activity_new_bp_bind_plus_0", com.prinozo.mmcassistant.R.layout.activity_new_bp_bind_plus);
      sKeys.put("layout/activity_new_bs_bind_0", com.prinozo.mmcassistant.R.layout.activity_new_bs_bind);
      sKeys.put("layout/activity_web_0", com.prinozo.mmcassistant.R.layout.activity_web);
      // item_feedback is the only item_ layout among the first 26 entries; its key still follows
      // the same "layout/" and "_0" pattern as the activity_ keys.
      sKeys.put("layout/item_feedback_0", com.prinozo.mmcassistant.R.layout.item_feedback);
      sKeys.put("layout/activity_blood_sugar_input_0", com.prinozo.mmcassistant.R.layout.activity_blood_sugar_input);
      sKeys.put("layout/activity_equipment_0", com.prinozo.mmcassistant.R.layout.activity_equipment);
      sKeys.put("layout/activity_hospital_detail_0", com.prinozo.mmcassistant.R.layout.activity_hospital_detail);
      sKeys.put("layout/activity_hospital_list_0", com.prinozo.mmcassistant.R.layout.activity_hospital_list);
      sKeys.put("layout/activity_my_question_detail_0", com.prinozo.mmcassistant.R.layout.activity_my_question_detail);
      sKeys.put("layout/activity_press_result_0", com.prinozo.mmcassistant.R.layout.activity_press_result);
      sKeys.put("layout/activity_question_detail_0", com.prinozo.mmcassistant.R.layout.activity_question_detail);
      sKeys.put("layout/activity_search_0", com.prinozo.mmcassistant.R.layout.activity_search);
      sKeys.put("layout/activity_step_record_0", com.prinozo.mmcassistant.R.layout.activity_step_record);
      // The fragment_ keys use the same "layout/" prefix as the activity_ and item_ keys, so the
      // prefix alone does not show what kind of screen a layout is.
      sKeys.put("layout/fragment_doctor_0", com.prinozo.mmcassistant.R.layout.fragment_doctor);
      sKeys.put("layout/fragment_experts_0", com.prinozo.mmcassistant.R.layout.fragment_experts);
      sKeys.put("layout/fragment_family_0", com.prinozo.mmcassistant.R.layout.fragment_family);
      sKeys.put("layout/fragment_form_record_0", com.prinozo.mmcassistant.R.layout.fragment_form_record);
      sKeys.put("layout/fragment_history_0", com.prinozo.mmcassistant.R.layout.fragment_history);
      sKeys.put("layout/fragment_home_news_item_0", com.prinozo.mmcassistant.R.layout.fragment_home_news_item);
      sKeys.put("layout/fragment_hospital_0", com.prinozo.mmcassistant.R.layout.fragment_hospital);
      sKeys.put("layout/fragment_housekeeper_0", com.prinozo.mmcassistant.R.layout.fragment_housekeeper);
      sKeys.put("layout/fragment_my_0", com.prinozo.mmcassistant.R.layout.fragment_my);
      sKeys.put("layout/fragment_new_family_0", com.prinozo.mmcassistant.R.layout.fragment_new_family);
      sKeys.put("layout/fragment_new_hospital_0", com.prinozo.mmcassistant.R.layout.fragment_new_hospital);
      sKeys.put("layout/fragment_search_all_new_0", com.prinozo.mmcassistant.R.layout.fragment_search_all_new);
      sKeys.put("layout/fragment_search_article_0", com.prinozo.mmcassistant.R.layout.fragment_search_article);
      sKeys.put("layout/fragment_search_video_0", com.prinozo.mmcassistant.R.layout.fragment_search_video);
      sKeys.put("layout/item_form_record_0", com.prinozo.mmcassistant.R.layout.item_form_record);
      sKeys.put("layout/item_history_bg_list_0", com.prinozo.mmcassistant.R.layout.item_history_bg_list);
      sKeys.put("layout/item_history_bp_list_0", com.prinozo.mmcassistant.R.layout.item_history_bp_list);
      sKeys.put("layout/item_history_list_0", com.prinozo.mmcassistant.R.layout.item_history_list);
      sKeys.put("layout/item_hospital_0", com.prinozo.mmcassistant.R.layout.item_hospital);
      sKeys.put("layout/item_my_question_0", com.prinozo.mmcassistant.R.layout.item_my_question);
      sKeys.put("layout/item_my_question_detail_0", com.prinozo.mmcassistant.R.layout.item_my_question_detail);
      // HashMap.put replaces the value of a repeated key, so if a tag string appeared twice in
      // this block, only the last layout id would be kept.
      sKeys.put("layout/item_question_0", com.prinozo.mmcassistant.R.layout.item_question);
    }
  }
}
