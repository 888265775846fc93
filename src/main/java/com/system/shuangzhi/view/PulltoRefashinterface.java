package com.system.shuangzhi.view;

/**
 * 在下拉刷新或者上拉刷新的时候，会调用的接口。
 * 下拉刷新接口和上拉刷新接口
 * 当进行刷新的时候，会直接进行刷新数据操作，当完成刷新后，调用updatefinish()
 * 来重置ListView的初始状态
 * 同理，在进行加载更多数据的时候，当完成加载后，调用loadmorefinish()来重置ListView
 * 的初始状态
 */
public interface PulltoRefashinterface {
    /**
     * 当刷新的时候，做的数据更新操作,
     */
    public abstract void refash();
    /**
     * 当加载更多操作时候，做的数据更新操作
     */
    public abstract void loadmore();
}
