/*
 * Stand-in for the taxi company's server: in memory, it starts empty and keeps only what it is given.
 * Runs and tests give it input the way the company would (register a driver, offer an order, ...);
 * the app makes the driver's calls. Calls that can be turned down throw [Refused] with the message.
 */
package server

import java.util.Calendar

class CompanyServer {
    var now: () -> Long = { System.currentTimeMillis() }
    val drivers = LinkedHashMap<String, Driver>()
    /** All channels orders come from. */
    val channels = mutableListOf<String>()
    val features = mutableListOf<Feature>()
    var companyName = ""

    /** The signed-in driver, or null. */
    var driver: Driver? = null
        private set

    private var nextId = 1L
    private var deletionCode: String? = null
    private val listeners = mutableListOf<() -> Unit>()
    private val offerListeners = mutableListOf<(Order) -> Unit>()

    fun addListener(l: () -> Unit) { listeners += l }
    fun removeListener(l: () -> Unit) { listeners -= l }
    fun addOfferListener(l: (Order) -> Unit) { offerListeners += l }
    fun removeOfferListener(l: (Order) -> Unit) { offerListeners -= l }

    /** Tells the listeners that the server's state changed. */
    fun changed() = listeners.toList().forEach { it() }

    private fun me() = driver ?: throw Refused("You are not signed in")

    private fun <T> update(block: Driver.() -> T): T = me().block().also { changed() }

    // Company side

    fun register(phone: String, name: String, email: String = ""): Driver {
        if (phone in drivers) throw Refused("A driver with this phone number exists")
        return Driver(Profile(name, phone, email)).also { drivers[phone] = it; changed() }
    }

    fun approve(phone: String) {
        (drivers[phone] ?: throw Refused("Unknown driver")).approved = true
        changed()
    }

    fun offer(order: Order, timeoutMs: Long = 30_000): Order = update {
        if (!online) throw Refused("The driver is offline")
        if (cooldownUntil > now()) throw Refused("The driver is in cooldown")
        if (order.channel.isNotEmpty() && order.channel !in channels) throw Refused("The driver does not take orders from ${order.channel}")
        add(order, OrderStatus.OFFERED).also { it.expiresAt = now() + timeoutMs }
    }.also { o -> offerListeners.toList().forEach { it(o) } }

    fun schedule(order: Order): Order = update {
        if (!online && !futureOrdersWhenOffline) throw Refused("The driver is offline")
        add(order, OrderStatus.SCHEDULED)
    }

    fun finishRide(): Order = update {
        val o = activeOrder?.takeIf { it.status == OrderStatus.ACTIVE } ?: throw Refused("No ride in progress")
        o.also { it.status = OrderStatus.WAITING_PAYMENT }
    }

    fun startCooldown(durationMs: Long, title: String) = update {
        cooldownUntil = now() + durationMs
        cooldownTitle = title
    }

    fun sendMessage(text: String) = update { messages += text }

    private fun Driver.add(order: Order, status: OrderStatus): Order {
        order.id = nextId++
        order.status = status
        orders += order
        return order
    }

    // Account

    fun signIn(phone: String): Driver {
        driver = drivers[phone.trim()] ?: throw Refused("No driver is registered with the number $phone")
        changed()
        return driver!!
    }

    fun signOut() {
        driver?.apply { online = false; sos = false }
        driver = null
        changed()
    }

    fun saveProfile(p: Profile) = update {
        if (p.name.isBlank()) throw Refused("Enter your name")
        if (p.email.isNotBlank() && '@' !in p.email) throw Refused("Enter a valid e-mail address")
        if (p.phone.isBlank()) throw Refused("Enter your phone number")
        if (p.phone != phone) {
            if (p.phone in drivers) throw Refused("This phone number is taken")
            drivers.remove(phone)
            drivers[p.phone] = this
        }
        profile = p
    }

    fun saveVehicle(v: Vehicle) = update {
        if (v.year.isNotBlank() && v.year.trim().toIntOrNull() == null) throw Refused("The year must be a number")
        if (v.passengers.isNotBlank() && v.passengers.trim().toIntOrNull() == null) throw Refused("The passenger number must be a number")
        vehicle = v
    }

    fun saveWorkProfile(w: WorkProfile) = update {
        if (w.name.isBlank()) throw Refused("Enter the name")
        workProfile = w
    }

    /** Sets the documents' values by key (new keys are added). */
    fun saveDocuments(values: Map<String, String?>) = update { save(documents, values) }

    fun savePayout(values: Map<String, String?>) = update {
        save(payout, values)
        payoutStatus = PayoutStatus.PENDING
    }

    private fun save(fields: MutableList<Field>, values: Map<String, String?>) {
        fields.firstOrNull { it.required && (if (it.key in values) values[it.key] else it.value).isNullOrBlank() }
            ?.let { throw Refused("${it.key} is required") }
        values.forEach { (k, v) -> (fields.firstOrNull { it.key == k } ?: Field(k).also { fields += it }).value = v }
    }

    /** Sends a new code; [deleteProfile] takes it. */
    fun requestDeletionCode(): String {
        me()
        return (1000..9999).random().toString().also { deletionCode = it }
    }

    /** Deletes the account and signs out. */
    fun deleteProfile(code: String) {
        val d = me()
        if (code != deletionCode) throw Refused("Wrong verification code")
        deletionCode = null
        drivers.remove(d.phone)
        driver = null
        changed()
    }

    // State

    fun setOnline(on: Boolean) = update {
        if (on && !approved) throw Refused("Your account is not approved yet")
        online = on
    }

    fun setSos(on: Boolean) = update { sos = on }

    fun setWorkingRadius(km: Int) = update {
        if (km !in radiusMin..radiusMax) throw Refused("The working radius must be between $radiusMin and $radiusMax km")
        radius = km
    }

    fun setChannels(names: Collection<String>) = update {
        val chosen = names.toList()
        chosen.firstOrNull { it !in this@CompanyServer.channels }?.let { throw Refused("Unknown channel $it") }
        channels.clear()
        channels += chosen
    }

    /** The driver's new messages (then forgotten). */
    fun takeMessages(): List<String> = driver?.messages?.let { m -> m.toList().also { m.clear() } } ?: emptyList()

    /** Milliseconds of cooldown left, 0 when none. */
    fun cooldownLeft(): Long = maxOf(0L, (driver?.cooldownUntil ?: 0L) - now())

    // Money

    fun cards(page: Int, pageSize: Int): List<Card> = driver?.cards.orEmpty().drop(page * pageSize).take(pageSize)

    /** Refuses an empty required field (number, expiry, CVV, holder), a Luhn failure or a past expiry. */
    fun addCard(c: CardInput): Card = update {
        listOf("Card number" to c.number, "Expiry date" to c.expiry, "CVV" to c.cvv, "Cardholder name" to c.holderName)
            .firstOrNull { it.second.isBlank() }?.let { throw Refused("${it.first} is required") }
        val digits = c.number.filter { it.isDigit() }
        if (digits.length !in 12..19 || digits.length != c.number.count { !it.isWhitespace() && it != '-' } || !luhn(digits))
            throw Refused("Invalid card number")
        val m = Regex("""\s*(\d{1,2})\s*/\s*(\d{2}|\d{4})\s*""").matchEntire(c.expiry)
        val month = m?.groupValues?.get(1)?.toInt() ?: 0
        if (month !in 1..12) throw Refused("Invalid expiry date")
        val year = m!!.groupValues[2].toInt().let { if (it < 100) it + 2000 else it }
        val today = Calendar.getInstance().apply { timeInMillis = now() }
        if (year * 12 + month < today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH) + 1) throw Refused("The card has expired")
        if (c.cvv.length !in 3..4 || !c.cvv.all { it.isDigit() }) throw Refused("Invalid CVV")
        val card = Card(nextId++, digits, month, year, c)
        cards += card
        if (c.makeDefault || cards.none { it.isDefault }) cards.forEach { it.isDefault = it === card }
        card
    }

    private fun luhn(d: String) =
        d.reversed().mapIndexed { i, ch -> (ch - '0') * (i % 2 + 1) }.sumOf { if (it > 9) it - 9 else it } % 10 == 0

    private fun card(id: Long) = me().cards.firstOrNull { it.id == id } ?: throw Refused("Unknown card")

    /** Refuses an empty or wrong CVV. */
    fun activateCard(id: Long, cvv: String) = update {
        val card = card(id)
        if (cvv.isBlank()) throw Refused("Enter the CVV")
        if (cvv.trim() != card.input.cvv) throw Refused("Wrong CVV")
        card.active = true
    }

    fun setDefaultCard(id: Long) = update {
        val card = card(id)
        if (!card.active) throw Refused("Activate the card first")
        cards.forEach { it.isDefault = it === card }
    }

    /** Other drivers whose phone (digits) or name contains [query]. */
    fun findRecipients(query: String, byPhone: Boolean): List<Driver> {
        val q = if (byPhone) query.filter { it.isDigit() } else query.trim()
        if (q.isEmpty()) return emptyList()
        return drivers.values.filter {
            it !== driver && (if (byPhone) q in it.phone.filter { c -> c.isDigit() } else it.profile.name.contains(q, true))
        }
    }

    /** Refuses an unknown recipient and an empty, non-positive or larger-than-balance [amount]. */
    @JvmOverloads
    fun sendCredit(toPhone: String, amount: String, notes: String = ""): Transfer = update {
        val to = drivers[toPhone]?.takeIf { it !== this } ?: throw Refused("Unknown recipient")
        if (amount.isBlank()) throw Refused("Enter an amount")
        val a = amount.trim().toDoubleOrNull() ?: throw Refused("Enter a valid amount")
        if (a <= 0) throw Refused("The amount must be more than zero")
        if (a > balance) throw Refused("The amount is more than your balance")
        balance -= a
        to.balance += a
        Transfer(phone, to.phone, a, notes, now()).also { transfers += it; to.transfers += it }
    }

    // Orders

    private fun mine(vararg s: OrderStatus) = driver?.orders.orEmpty().filter { it.status in s }

    private fun find(id: Long, vararg s: OrderStatus) =
        mine(*s).firstOrNull { it.id == id } ?: throw Refused("The order is no longer available")

    /** Offers still open (lapsed ones become EXPIRED). */
    val offers: List<Order>
        get() = mine(OrderStatus.OFFERED).filter { o ->
            (o.expiresAt > now()).also { if (!it) o.status = OrderStatus.EXPIRED }
        }

    fun acceptOffer(id: Long): Order = update {
        val o = find(id, OrderStatus.OFFERED)
        if (o.expiresAt <= now()) {
            o.status = OrderStatus.EXPIRED
            changed()
            throw Refused("The offer has expired")
        }
        if (activeOrder != null) throw Refused("Finish the current order first")
        o.also { it.status = OrderStatus.ACTIVE }
    }

    fun rejectOffer(id: Long) = update { find(id, OrderStatus.OFFERED).status = OrderStatus.REJECTED }

    /** Scheduled orders by pickup time. */
    val scheduled get() = mine(OrderStatus.SCHEDULED).sortedBy { it.time }

    /** Scheduled orders not yet accepted. */
    val newScheduledCount get() = scheduled.count { !it.accepted }

    fun acceptScheduled(id: Long) = update { find(id, OrderStatus.SCHEDULED).accepted = true }

    /** An accepted scheduled order becomes the active one. */
    fun startScheduled(id: Long): Order = update {
        val o = find(id, OrderStatus.SCHEDULED)
        if (!o.accepted) throw Refused("Accept the order first")
        if (activeOrder != null) throw Refused("Finish the current order first")
        o.also { it.status = OrderStatus.ACTIVE }
    }

    /** Cancels a scheduled or active order (by the driver or the passenger). */
    fun cancelOrder(id: Long) = update {
        val o = find(id, OrderStatus.SCHEDULED, OrderStatus.ACTIVE, OrderStatus.WAITING_PAYMENT)
        o.status = OrderStatus.CANCELLED
        o.finishedAt = now()
    }

    /** The order being driven or waiting for payment. */
    val activeOrder get() = mine(OrderStatus.ACTIVE, OrderStatus.WAITING_PAYMENT).firstOrNull()

    /** Completes the order waiting for payment, with an [extra] amount. */
    @JvmOverloads
    fun complete(method: PaymentMethod, extra: Double = 0.0): Order = update {
        val o = activeOrder ?: throw Refused("There is no active order")
        if (o.status != OrderStatus.WAITING_PAYMENT) throw Refused("The ride is not finished yet")
        if (extra < 0) throw Refused("The extra amount can't be negative")
        o.extras = extra
        o.paymentMethod = method
        o.status = OrderStatus.COMPLETED
        o.finishedAt = now()
        o
    }

    /** Completed and cancelled orders, newest first; pages count from 0. */
    fun history(page: Int, pageSize: Int): List<Order> =
        mine(OrderStatus.COMPLETED, OrderStatus.CANCELLED).sortedByDescending { it.finishedAt }
            .drop(page * pageSize).take(pageSize)

    fun order(id: Long): Order? = driver?.orders?.firstOrNull { it.id == id }
}
