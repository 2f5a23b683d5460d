/*
 * Push service subclass of JCommonService that adds no members of its own.
 */
package com.mellevex.app.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
