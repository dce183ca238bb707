/*
 * Passes a status change to every OBListener registered on the controller, in registration order;
 * it does nothing while none has ever been registered.
 */
package com.umeng.socialize.view.controller;

class StatusDispatchListener implements UserCenterController.OBListener {
	final UserCenterController controller;

	StatusDispatchListener(UserCenterController controller) {
		this.controller = controller;
	}

	@Override
	public void onStatusChange(UserCenterController.USTATUS status) {
		if (controller.mListeners != null) {
			for (UserCenterController.OBListener listener : controller.mListeners) {
				listener.onStatusChange(status);
			}
		}
	}

}
