/*
 * Builds and drives a filter menu in a drawer list: a gender header followed by gender options,
 * then an age header followed by age options, all made locally from string array resources.
 * Clicking an option toggles it in a per-group selection list, and clicking a header selects or
 * clears the whole group. After each change the affected rows are refreshed and the group's
 * selection list is posted on EventBus under that group's tag. Types 0 and 1 mark headers; types 2
 * and 3 mark gender and age options.
 */
package com.ixnonix.xin.app.presenter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.adapter.CommonRcvAdapter
import com.ixnonix.xin.app.framework.adapter.item.AdapterItem
import com.ixnonix.xin.app.framework.adapter.item.RcvAdapterItem
import com.ixnonix.xin.app.framework.adapter.itemDecoration.HorizontalDividerItemDecoration
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.mvp.ListPresenter
import com.ixnonix.xin.app.items.FilterChildItem
import com.ixnonix.xin.app.items.FilterHeaderItem
import com.ixnonix.xin.model.FilterModel

import org.simple.eventbus.EventBus

class DrawerControllerActivityPresenter(iListView: IListView) : ListPresenter<FilterModel>(iListView) {

    lateinit var adapter: CommonRcvAdapter<FilterModel>
    /**
     * Resolved on first use from the RecyclerView's context, so the list view must exist before
     * these are read. Their sizes decide when a header counts as fully selected.
     */
    private val genderFilterList by lazy {
        iListView.getRecyclerView().context.resources.getStringArray(R.array.filter_menu_gender)
    }
    private val ageFilterList by lazy {
        iListView.getRecyclerView().context.resources.getStringArray(R.array.filter_menu_age)
    }
    /**
     * Holds the selected option models for each group. A header is checked exactly when its list
     * is as long as the matching string array.
     */
    private val ageChoiceList by lazy {
        mutableListOf<FilterModel>()
    }
    private val genderChoiceList by lazy {
        mutableListOf<FilterModel>()
    }

    override fun createAdapter(): RecyclerView.Adapter<RcvAdapterItem<FilterModel>> {
        adapter = object : CommonRcvAdapter<FilterModel>(dataList) {
            // Header rows (types 0 and 1) and option rows get separate item views, each wired to
            // the matching click handler of this presenter.
            override fun createItem(type: Any): AdapterItem<FilterModel> = when (type) {
                0, 1 -> FilterHeaderItem(this@DrawerControllerActivityPresenter::itemHeadClick)
                else -> FilterChildItem(this@DrawerControllerActivityPresenter::itemChildClick)
            }

            override fun getItemType(t: FilterModel): Any = t.type
        }
        return adapter
    }


    fun itemChildClick(filterModel: FilterModel) {
        // Any type other than 2 is handled as an age option.
        if (filterModel.type == 2) {// gender
            if (genderChoiceList.contains(filterModel)) {//unselected
                filterModel.checked=false
                genderChoiceList.remove(filterModel)
            } else {//checked
                filterModel.checked=true
                genderChoiceList.add(filterModel)
            }
            // first throws if dataList has no header of that type, so requestData must have filled
            // the list. With two gender strings, picking both gives 2 == 2 and checks the header.
            val model = dataList.first { it.type==0}
            model.checked = genderChoiceList.size == genderFilterList.size
            val indexOf = dataList.indexOf(model)
            adapterWrapper.notifyItemChanged(indexOf)
            EventBus.getDefault().post(genderChoiceList, "filter_gender_choice_state_change")
        } else {//age
            if (ageChoiceList.contains(filterModel)) {//unselected
                filterModel.checked=false
                ageChoiceList.remove(filterModel)
            } else {//checked
                filterModel.checked=true
                ageChoiceList.add(filterModel)
            }
            val model = dataList.first { it.type==1}
            model.checked = ageChoiceList.size == ageFilterList.size
            val indexOf = dataList.indexOf(model)
            adapterWrapper.notifyItemChanged(indexOf)
            EventBus.getDefault().post(ageChoiceList, "FILTER_AGE_CHOICE_STATE_CHANGE")
        }
        // The clicked row is refreshed as well, since its checked flag changed.
        val indexOf = dataList.indexOf(filterModel)
        adapterWrapper.notifyItemChanged(indexOf)
    }

    fun itemHeadClick(filterModel: FilterModel) {
        if (filterModel.type == 0) {//gender
            // A full group is cleared entirely; a partial or empty group gets every option of that
            // type selected.
            if (genderChoiceList.size==genderFilterList.size) {
                filterModel.checked=false
                genderChoiceList.clear()
                dataList.filter { it.type == 2 }.forEach { it.checked=false }
            } else {
                filterModel.checked=true
                genderChoiceList.clear()
                genderChoiceList.addAll(dataList.filter { it.type==2})
                dataList.filter { it.type == 2 }.forEach { it.checked=true }
            }

            EventBus.getDefault().post(genderChoiceList, "filter_gender_choice_state_change")
        } else {//age
            if (ageChoiceList.size==ageFilterList.size) {
                filterModel.checked=false
                ageChoiceList.clear()
                dataList.filter { it.type == 3 }.forEach { it.checked=false }
            } else {
                filterModel.checked=true
                ageChoiceList.clear()
                ageChoiceList.addAll(dataList.filter { it.type==3})
                dataList.filter { it.type == 3 }.forEach { it.checked=true }
            }
            EventBus.getDefault().post(ageChoiceList, "FILTER_AGE_CHOICE_STATE_CHANGE")
        }
        // Every option row in the group may have changed, so the whole list is refreshed.
        adapterWrapper.notifyDataSetChanged()
    }

    override fun requestData(pullToRefresh: Boolean) {
        val filterMenuList = mutableListOf<FilterModel>()
        filterMenuList.add(FilterModel(0, 0, "全部"))
        // filterMenuList.size is read while map runs, before addAll, so it stays fixed and idx
        // minus size is just the array index. With two genders and three ages the ids come out as
        // 0, 1-2, 3, 4-6.
        filterMenuList.addAll(genderFilterList.indices.map {
            val idx = it + filterMenuList.size
            return@map FilterModel(idx, 2, genderFilterList[idx - filterMenuList.size])
        })
        filterMenuList.add(FilterModel(filterMenuList.size, 1, "全部"))
        filterMenuList.addAll(ageFilterList.indices.map {
            val idx = it + filterMenuList.size
            return@map FilterModel(idx, 3, ageFilterList[idx - filterMenuList.size])
        })
        onDataSuccess(filterMenuList)
    }


    override fun initRecyclerView() {
        super.initRecyclerView()
        // The menu is built locally in one call, so auto loading is switched off and requestData
        // fills the list right away.
        setAutoLoad(false)
        iListView.getRecyclerView().run {
            val context = this.context
            addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.dp_20)
                .color(ContextCompat.getColor(context, android.R.color.transparent))
                .build())
        }
        requestData(true)
    }
}
