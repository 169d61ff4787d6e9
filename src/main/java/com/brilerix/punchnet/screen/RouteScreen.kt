/*
 * Shows the stored routes as a scrolling list and lets the user add or delete them through
 * RouteViewModel. RouteScreen owns the dialog's visibility flag and passes it to AddOrModifyRoute,
 * which parses the two typed fields with parseCIDRAndGW and inserts the result. RouteScreen also
 * renders a RouteCard per route, and each card deletes its route by id. The enabled flag disables
 * both the add button and each card's delete icon.
 */
package com.brilerix.punchnet.screen

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.brilerix.punchnet.data.RouteItem
import com.brilerix.punchnet.data.RouteViewModel
import com.brilerix.punchnet.helper.IntToIPString
import com.brilerix.punchnet.helper.parseCIDRAndGW
import com.brilerix.punchnet.sdlan.network.maskIPToDigit

@Composable
fun AddOrModifyRoute(
    model: RouteViewModel,
    initRoute: MutableState<RouteItem?>,
    shouldShowRoute: MutableState<Boolean>
) {
    // Returning before any remember call drops the dialog's remembered text when it is hidden, so
    // each reopening starts with empty fields.
    if (!shouldShowRoute.value) return
    val context = LocalContext.current
    // Reading initRoute.value here does not key the remember, so the field never starts from that
    // route and always starts empty.
    var cidr by remember { initRoute.value; mutableStateOf("") }
    var gw by remember { initRoute.value; mutableStateOf("") }
    // Keyed on the state object itself, so one dismiss lambda is reused across recompositions as
    // long as the same flag is passed in.
    val exitDialog = remember(shouldShowRoute) {
        {
            shouldShowRoute.value = false
        }
    }

    // Dismissing by tapping outside or pressing back only hides the dialog and inserts nothing.
    AlertDialog(onDismissRequest = exitDialog, confirmButton = {
        Button(onClick = {
            val item = parseCIDRAndGW(cidr, gw)
            if (item == null) {
                // When parsing fails, the dialog stays open with the typed text intact, so the
                // user can correct it.
                Toast.makeText(
                    context,
                    "数据解析出错",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                model.insert(item)
                // The dialog is hidden only after a successful insert.
                shouldShowRoute.value = false
            }
        }) { Text("添加") }
    }, title = { Text("添加新路由") }, text = {
        Column {
            TextField(
                value = cidr,
                onValueChange = { cidr = it },
                label = { Text("目标网络") },
                placeholder = { Text("127.0.0.1/24") },
                modifier = Modifier.padding(start = 16.dp)
            )
            TextField(
                value = gw,
                onValueChange = { gw = it },
                label = { Text("网关") },
                placeholder = { Text("127.0.0.1") },
                modifier = Modifier.padding(start = 16.dp, top = 8.dp)
            )
        }
    })
}

@Composable
fun RouteScreen(enabled:Boolean,routeViewModel: RouteViewModel, modifier: Modifier = Modifier) {
    val initRoute = remember {
        mutableStateOf<RouteItem?>(null)
    }
    val shouldShowRoute = remember {
        mutableStateOf(false)
    }

    AddOrModifyRoute(routeViewModel, initRoute, shouldShowRoute)
    // The list starts empty until allRoutes emits its first value.
    val routeItems = routeViewModel.allRoutes.collectAsState(emptyList())
    LazyColumn() {
        item {
            Text("路由")
        }
        // Routes are given no stable key, so rows are matched by position when the list changes.
        items(routeItems.value) { item ->
            RouteCard(routeViewModel, item,enabled)
        }
        item {
            // The third positional argument is Button's enabled parameter.
            Button(
                onClick = { shouldShowRoute.value = true },
                modifier = Modifier.fillMaxWidth(),
                enabled,
                shape = RectangleShape
            ) {
                Text("+添加")
            }
        }
    }
}

@Composable
fun RouteCard(routeViewModel: RouteViewModel, item: RouteItem, enabled:Boolean,modifier: Modifier = Modifier) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.height(36.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                Icons.Default.Clear,
                "delete route",
                modifier = Modifier
                    .size(30.dp)
                    .clickable(enabled) { routeViewModel.deleteById(item.id) })

            Text(
                modifier = Modifier.padding(start = 8.dp),
                text = IntToIPString(item.net_ip) + "/" + maskIPToDigit(item.mask_ip)
            )
            Text(
                modifier = Modifier.padding(start = 8.dp),
                text =  IntToIPString(item.gateway)
            )
        }
    }
}
