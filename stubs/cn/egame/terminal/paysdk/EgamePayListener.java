package cn.egame.terminal.paysdk;

import java.util.Map;

/** Stand-in for the egame SDK's pay listener, which can't be had here. */
public interface EgamePayListener {
	void paySuccess(Map params);

	void payFailed(Map params, int errorInt);

	void payCancel(Map params);
}
