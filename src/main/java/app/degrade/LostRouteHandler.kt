/*
 * Reports routes that ARouter cannot resolve by showing a short toast that names the missing path.
 */
package app.degrade

import android.content.Context
import android.widget.Toast
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.service.DegradeService

class LostRouteHandler : DegradeService {
    override fun init(context: Context) {
    }

    override fun onLost(context: Context, postcard: Postcard) {
        // Nothing is navigated, so the toast is the only response.
        Toast.makeText(context, "找不到路径${postcard.path}", Toast.LENGTH_SHORT).show()
    }
}
