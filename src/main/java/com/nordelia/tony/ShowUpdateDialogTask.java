/*
 * Scheduled through invokeLater; run only calls GUIFrame.refresh, ignoring its task.
 */
package com.nordelia.tony;

final class ShowUpdateDialogTask implements Runnable {
		ShowUpdateDialogTask(UpdateCheckTask task) {
		}

		@Override
		public void run() {
			GUIFrame.refresh();
		}
	}
