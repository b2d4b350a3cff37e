/*
 * Action that calls doClick on the ActionButton it was built with; each ActionButton registers one
 * under "activate".
 */
package com.nordelia.tony;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ClickAction extends AbstractAction {

		private ActionButton button = null;
		
		ClickAction(ActionButton button) {
			super();
			this.button = button;
		}

		@Override
		public final void actionPerformed(ActionEvent e) {
			this.button.doClick();
		}

	}
