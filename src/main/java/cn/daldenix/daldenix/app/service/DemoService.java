package cn.daldenix.daldenix.app.service;

import com.jess.arms.base.BaseService;

/**
 * 展示 {@link BaseService} 的用法
 */
public class DemoService extends BaseService {

    /**
     * The body is empty, so starting this service sets nothing up.
     */
    @Override
    public void init() {

    }
}
