/*
 * Base fragment that inflates the data-binding layout the subclass names, builds the ViewModel
 * from the subclass's second type argument, and then calls the subclass hooks in a fixed order:
 * initEvent, initView, createObserver. Both mDatabinding and mViewModel are lateinit and are only
 * set during view creation, so they cannot be read before onViewCreated runs. Resume, pause,
 * hidden and visibility-hint changes are also passed to VdsAgent.
 */
package com.prinozo.mmcassistant.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.growingio.android.sdk.autoburry.VdsAgent
import java.lang.reflect.ParameterizedType

/**
 * 介绍　:ViewModel和DataBinding的基类Fragment，每个子类需要指定ViewModel和DataBinding
 */

abstract class BaseVmFragment<DB : ViewDataBinding, VM : ViewModel > : Fragment() {

    /**
     * Set in onCreateView with this fragment as lifecycleOwner, so LiveData bound in layout
     * expressions updates the views.
     */
    lateinit var mDatabinding: DB

    lateinit var mViewModel: VM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mDatabinding = DataBindingUtil.inflate(inflater,layoutId(), container, false)
        mDatabinding.lifecycleOwner = this
        return mDatabinding.root
    }

    /**
     * The ViewModel is created before any hook runs, so initEvent, initView and createObserver can
     * all use mViewModel.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //创建ViewModel
        mViewModel = createViewModel()
        // 注册事件
        initEvent()
        //初始化View
        initView(view, savedInstanceState)
        //创建观察者
        createObserver()
    }

    override fun onResume() {
        VdsAgent.onFragmentResume(this)
        super.onResume()
        onResumeVisible()
    }

    /**
     * 创建viewModel
     */
    private fun  createViewModel(): VM {
        // ViewModelProvider scopes the instance to this fragment, so the same ViewModel is
        // returned after a configuration change instead of a new one.
        return ViewModelProvider(this).get(getVmClazz(this))
    }

    /**
     * 取得当前class ViewModel的真实类型
     */
    private fun <T> getVmClazz(obj: Any): Class<T> {
        // Takes the second type argument of the direct superclass, for example HomeViewModel from
        // HomeFragment : BaseVmFragment<FragmentHomeBinding, HomeViewModel>, so each concrete
        // fragment must extend BaseVmFragment directly with concrete types.
        return (obj.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<T>
    }

    /**
     * 获取布局ID,抽象方法，由子类实现
     */
    abstract fun layoutId() : Int

    /**
     * 初始化view
     */
    abstract fun initView(view: View, savedInstanceState: Bundle?)

    /**
     * 初始化事件，默认不实现
     */
    open fun initEvent(){}

    /**
     * 创建LiveData观察者，由子类实现
     */
    abstract fun createObserver()

    // 检查当前生命周期状态，目前不做处理
    private fun onResumeVisible(){
        if (lifecycle.currentState ==  Lifecycle.State.STARTED) {
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        VdsAgent.onFragmentHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        VdsAgent.onFragmentPause(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser)
    }

}
