/*
 * Test doubles for the mediation host. HostParameters answers both the initialization and the
 * per-ad parameter interfaces from constructor values, and serverParameters builds the bundle it
 * carries. Recorder builds dynamic proxies for any listener interfaces and appends each call's
 * method name and arguments to one list that tests read in order.
 */
package com.applovin.mediation.adapters.moloco

import android.os.Bundle
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import java.lang.reflect.Proxy

/**
 * The parameters that the host hands the adapter with each call.
 */
class HostParameters(
    private val serverParameters: Bundle = Bundle(),
    private val placementId: String? = null,
    private val userConsent: Boolean? = null,
    private val ageRestrictedUser: Boolean? = null,
    private val doNotSell: Boolean? = null,
) : MaxAdapterInitializationParameters, MaxAdapterResponseParameters {
    override fun getServerParameters() = serverParameters

    override fun getThirdPartyAdPlacementId() = placementId

    override fun hasUserConsent() = userConsent

    override fun isAgeRestrictedUser() = ageRestrictedUser

    override fun isDoNotSell() = doNotSell
}

fun serverParameters(vararg parameters: Pair<String, Any>) =
    Bundle().apply {
        // Ints stay Ints and every other value is stored as its toString, so "amount" to 10 reads
        // back as the number 10.
        parameters.forEach { (key, value) -> if (value is Int) putInt(key, value) else putString(key, value.toString()) }
    }

/**
 * Makes the host's listeners, which record each callback they hear and print it when [print] is on.
 */
class Recorder(private val print: Boolean = false) {
    data class Call(val name: String, val args: List<Any?>)

    val calls = mutableListOf<Call>()

    val names get() = calls.map { it.name }

    /**
     * Takes the latest call of that name and throws NoSuchElementException if none was heard.
     */
    fun args(name: String) = calls.last { it.name == name }.args

    inline fun <reified T> listener(): T = listener(T::class.java) as T

    fun listener(vararg types: Class<*>): Any =
        Proxy.newProxyInstance(types[0].classLoader, types) { _, method, args ->
            if (method.declaringClass == Any::class.java) return@newProxyInstance method.invoke(this, *args.orEmpty())
            // Only listener methods reach this line, since Object methods such as toString were
            // answered by the Recorder above.
            calls += Call(method.name, args?.toList().orEmpty())
            if (print) println("host heard ${method.name}(${args?.joinToString().orEmpty()})")
            null
        }
}
