// Stand-in for the ARouter library's ISyringe: the generated X$$ARouter$$Autowired injectors implement it.
package com.alibaba.android.arouter.facade.template;

public interface ISyringe {
    void inject(Object target);
}
