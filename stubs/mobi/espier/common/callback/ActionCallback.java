// Stand-in for the Espier common library: a listener of an API action.
package mobi.espier.common.callback;

import mobi.espier.api.callback.ApiListener;

public interface ActionCallback extends ApiListener {
}
