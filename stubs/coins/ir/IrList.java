/* Stand-in for COINS, not COINS: a plain list of IR objects and symbols. */
package coins.ir;

import java.util.ArrayList;

public class IrList extends ArrayList<Object> {
}
