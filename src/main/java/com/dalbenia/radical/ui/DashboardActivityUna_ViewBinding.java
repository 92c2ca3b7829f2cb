package com.dalbenia.radical.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalbenia.radical.R;
import com.dalbenia.radical.ui.widget.CircleImageView;

/**
 * Binds the home screen's views by id and routes taps on its links, badges and buttons to onClick.
 * unbind undoes both and throws if called again.
 */
public class DashboardActivityUna_ViewBinding implements Unbinder {
  private DashboardActivityUna target;

  private View[] clickViews;

  public DashboardActivityUna_ViewBinding(final DashboardActivityUna target, View source) {
    this.target = target;

    target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mActionBarToolbar'", Toolbar.class);
    target.mRecyclerMainModule = Utils.findRequiredViewAsType(source, R.id.am_main_rcv, "field 'mRecyclerMainModule'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.am_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerViewSub = Utils.findRequiredViewAsType(source, R.id.am_sub_module, "field 'mRecyclerViewSub'", RecyclerView.class);
    target.layoutPresentWarningCard = Utils.findRequiredViewAsType(source, R.id.layoutPresentWarningCard, "field 'layoutPresentWarningCard'", RelativeLayout.class);
    target.mImgStudent = Utils.findRequiredViewAsType(source, R.id.imgStudent, "field 'mImgStudent'", CircleImageView.class);
    target.txtStudentName = Utils.findRequiredViewAsType(source, R.id.txtStudentName, "field 'txtStudentName'", TextView.class);
    target.txtClassSection = Utils.findRequiredViewAsType(source, R.id.txtClassSection, "field 'txtClassSection'", TextView.class);
    target.txtAdmissionCode = Utils.findRequiredViewAsType(source, R.id.txtAdmissionCode, "field 'txtAdmissionCode'", TextView.class);
    target.txtPresent = Utils.findRequiredViewAsType(source, R.id.txtPresent, "field 'txtPresent'", TextView.class);
    target.layoutWc = Utils.findRequiredViewAsType(source, R.id.layoutWc, "field 'layoutWc'", RelativeLayout.class);
    target.layoutMessages = Utils.findRequiredViewAsType(source, R.id.layoutMessages, "field 'layoutMessages'", RelativeLayout.class);
    target.txtCountMessage = Utils.findRequiredViewAsType(source, R.id.txtCountMessage, "field 'txtCountMessage'", TextView.class);
    target.layoutWarningCards = Utils.findRequiredViewAsType(source, R.id.layoutWarningCards, "field 'layoutWarningCards'", LinearLayout.class);
    target.txtCountWc = Utils.findRequiredViewAsType(source, R.id.txtCountWc, "field 'txtCountWc'", TextView.class);
    target.txtAnnouncementsCount = Utils.findRequiredViewAsType(source, R.id.txtAnnouncementsCount, "field 'txtAnnouncementsCount'", TextView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.home_page_header_title, "field 'mTxtTitle'", TextView.class);
    target.mLayoutCards = Utils.findRequiredViewAsType(source, R.id.cards_layout, "field 'mLayoutCards'", LinearLayout.class);
    target.mImmgCategory = Utils.findRequiredViewAsType(source, R.id.card_category, "field 'mImmgCategory'", ImageView.class);
    target.mTxtCount = Utils.findRequiredViewAsType(source, R.id.card_count, "field 'mTxtCount'", TextView.class);
    target.mTxtName = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'mTxtName'", TextView.class);
    target.layoutButtons = Utils.findRequiredViewAsType(source, R.id.layoutButtons, "field 'layoutButtons'", LinearLayout.class);
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vpPager, "field 'vpPager'", ViewPager.class);
    target.layoutPager = Utils.findRequiredViewAsType(source, R.id.layoutPager, "field 'layoutPager'", RelativeLayout.class);
    target.recyclerAnalysis = Utils.findRequiredViewAsType(source, R.id.recyclerAnalysis, "field 'recyclerAnalysis'", RecyclerView.class);
    target.recyclerGenerals = Utils.findRequiredViewAsType(source, R.id.recyclerGenerals, "field 'recyclerGenerals'", RecyclerView.class);
    target.recyclerCards = Utils.findRequiredViewAsType(source, R.id.recyclerCards, "field 'recyclerCards'", RecyclerView.class);
    target.txtMainModule = Utils.findRequiredViewAsType(source, R.id.txtMainModule, "field 'txtMainModule'", TextView.class);
    target.txtGenerals = Utils.findRequiredViewAsType(source, R.id.txtGenerals, "field 'txtGenerals'", TextView.class);
    target.txtDailyAnalysis = Utils.findRequiredViewAsType(source, R.id.txtDailyAnalysis, "field 'txtDailyAnalysis'", TextView.class);
    target.mTxtCards = Utils.findRequiredViewAsType(source, R.id.mLayoutCards, "field 'mTxtCards'", TextView.class);
    target.viewAnalysis = Utils.findRequiredViewAsType(source, R.id.viewAnalysis, "field 'viewAnalysis'", View.class);
    target.viewCards = Utils.findRequiredViewAsType(source, R.id.viewCards, "field 'viewCards'", View.class);
    target.viewGenerals = Utils.findRequiredViewAsType(source, R.id.viewGenerals, "field 'viewGenerals'", View.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.txtChatCount = Utils.findRequiredViewAsType(source, R.id.txtChatCount, "field 'txtChatCount'", TextView.class);
    target.mTxtSessionWarning = Utils.findRequiredViewAsType(source, R.id.mTxtSessionWarning, "field 'mTxtSessionWarning'", TextView.class);
    target.txtNotificationsCount = Utils.findRequiredViewAsType(source, R.id.txtNotificationsCount, "field 'txtNotificationsCount'", TextView.class);
    int[] ids = {R.id.bottomLinkBar, R.id.btnMessages, R.id.layoutStudentProfile, R.id.layoutWarningCard, R.id.btnWarningCards, R.id.layoutNotifications, R.id.layoutHelpNeeded, R.id.layoutAnnouncements, R.id.cardDasboard, R.id.layoutChatAdmin};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
    }
    target.bottomLinkbar = Utils.castView(clickViews[0], R.id.bottomLinkBar, "field 'bottomLinkbar'", RelativeLayout.class);
    target.layoutStudentProfile = Utils.castView(clickViews[2], R.id.layoutStudentProfile, "field 'layoutStudentProfile'", RelativeLayout.class);
    target.btnMessages = Utils.castView(clickViews[1], R.id.btnMessages, "field 'btnMessages'", Button.class);
    target.btnWarningCards = Utils.castView(clickViews[4], R.id.btnWarningCards, "field 'btnWarningCards'", Button.class);
    target.mLayoutAnnouncements = Utils.castView(clickViews[7], R.id.layoutAnnouncements, "field 'mLayoutAnnouncements'", RelativeLayout.class);
    target.mLayoutHelpNeeded = Utils.castView(clickViews[6], R.id.layoutHelpNeeded, "field 'mLayoutHelpNeeded'", RelativeLayout.class);
    target.layoutChatAdmin = Utils.castView(clickViews[9], R.id.layoutChatAdmin, "field 'layoutChatAdmin'", RelativeLayout.class);
    target.cardDasboard = Utils.castView(clickViews[8], R.id.cardDasboard, "field 'cardDasboard'", CardView.class);
  }

  @Override
  public void unbind() {
    DashboardActivityUna target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBarToolbar = null;
    target.bottomLinkbar = null;
    target.mRecyclerMainModule = null;
    target.mRecyclerView = null;
    target.mRecyclerViewSub = null;
    target.layoutStudentProfile = null;
    target.layoutPresentWarningCard = null;
    target.mImgStudent = null;
    target.txtStudentName = null;
    target.txtClassSection = null;
    target.txtAdmissionCode = null;
    target.txtPresent = null;
    target.layoutWc = null;
    target.layoutMessages = null;
    target.txtCountMessage = null;
    target.layoutWarningCards = null;
    target.btnMessages = null;
    target.btnWarningCards = null;
    target.txtCountWc = null;
    target.mLayoutAnnouncements = null;
    target.txtAnnouncementsCount = null;
    target.mTxtTitle = null;
    target.mLayoutCards = null;
    target.mImmgCategory = null;
    target.mTxtCount = null;
    target.mTxtName = null;
    target.mLayoutHelpNeeded = null;
    target.layoutButtons = null;
    target.vpPager = null;
    target.layoutPager = null;
    target.recyclerAnalysis = null;
    target.recyclerGenerals = null;
    target.recyclerCards = null;
    target.txtMainModule = null;
    target.txtGenerals = null;
    target.txtDailyAnalysis = null;
    target.mTxtCards = null;
    target.viewAnalysis = null;
    target.viewCards = null;
    target.viewGenerals = null;
    target.edtSearch = null;
    target.layoutChatAdmin = null;
    target.txtChatCount = null;
    target.cardDasboard = null;
    target.mTxtSessionWarning = null;
    target.txtNotificationsCount = null;
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
