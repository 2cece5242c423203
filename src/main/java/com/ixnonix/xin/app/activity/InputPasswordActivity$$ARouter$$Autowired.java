/*
 * Copies the launching intent's "phone" string extra into InputPasswordActivity's public phone
 * field.
 */
package com.ixnonix.xin.app.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

// Fills the @Autowired fields of InputPasswordActivity from its launching intent
public class InputPasswordActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        InputPasswordActivity substitute = (InputPasswordActivity) target;

        // The field stays null when the intent has no "phone" extra, and the continue handler of
        // InputPasswordActivity then shows its empty-phone message.
        substitute.phone = substitute.getIntent().getStringExtra("phone");
    }
}
