/*
 * Stand-in for the taxi company's server: the records it keeps (drivers' accounts, cards, transfers,
 * orders). Plain Kotlin; [CompanyServer] does the bookkeeping on them.
 */
package server

/** The server turned a call down; [message] is meant for the driver. */
class Refused(message: String) : RuntimeException(message)

data class Address(val name: String, val lat: Double = 0.0, val lng: Double = 0.0)

/** A fee row of an order's bill. */
data class Fee(val name: String, val value: Double)

/** A name/value text row (subscription fields). */
data class Row(val name: String, val value: String)

/** A payout or document field: text, or an image (its URI) when [image]. */
class Field(val key: String, val image: Boolean = false, val required: Boolean = false, var value: String? = null)

data class Profile(
    val name: String, val phone: String, val email: String = "", val customField: String = "",
    val emergencyPhone: String = "", val avatar: String? = null,
)

/** Year and passenger number as typed; [options] are option names. */
data class Vehicle(
    val model: String = "", val colour: String = "", val year: String = "", val plate: String = "",
    val label: String = "", val passengers: String = "", val options: List<String> = emptyList(),
    val photo: String? = null,
)

data class WorkProfile(val name: String = "", val licence: String = "", val photo: String? = null)

data class Subscription(val title: String, val level: String, val fields: List<Row> = emptyList())

data class Transfer(val from: String, val to: String, val amount: Double, val notes: String, val time: Long)

class FeatureItem(val icon: String, val subtitle: String, val text: String)

/** A feature the company announces (shown as NEW in the side menu). */
class Feature(val title: String, val items: List<FeatureItem>)

enum class PayoutStatus { APPROVED, PENDING, REJECTED }

enum class PaymentMethod { CASH, TERMINAL, CARD }

enum class OrderStatus { OFFERED, SCHEDULED, ACTIVE, WAITING_PAYMENT, COMPLETED, CANCELLED, REJECTED, EXPIRED }

/** What the add-card form sends; [expiry] is "MM/YY" (or "MM/YYYY"). */
class CardInput(
    val number: String, val expiry: String, val cvv: String, val holderName: String,
    val email: String = "", val postalCode: String = "", val dni: String = "", val country: String = "",
    val city: String = "", val street: String = "", val billingAddress: String = "", val payerName: String = "",
    val makeDefault: Boolean = false,
)

class Card(val id: Long, val number: String, val expiryMonth: Int, val expiryYear: Int, val input: CardInput) {
    /** A non-active card is activated by its CVV ([CompanyServer.activateCard]). */
    var active = true
    var isDefault = false
    val masked get() = "•••• " + number.takeLast(4)
}

/**
 * An order as the company sends it. [time] is the pickup time (scheduled orders); [arrivalMin] and
 * [arrivalKm] are the way to the pickup (offers). The `var`s are the server's bookkeeping.
 */
class Order(
    val pickup: Address, val dropoff: Address? = null, val stops: List<Address> = emptyList(), val time: Long = 0,
    val cost: Double = 0.0, val costType: String = "", val discount: Double = 0.0, val fees: List<Fee> = emptyList(),
    val tips: Double = 0.0, val cancellationFee: Double = 0.0, val channel: String = "",
    val distanceKm: Double = 0.0, val durationMin: Int = 0, val priceMultiplier: Double = 1.0,
    val passengerName: String = "", val passengerPhone: String = "", val passengerRating: Double? = null,
    val passengerAvatar: String? = null, val message: String? = null, val arrivalMin: Int = 0, val arrivalKm: Double = 0.0,
) {
    var id = 0L
    var status = OrderStatus.OFFERED
    /** When an offer lapses. */
    var expiresAt = 0L
    /** A scheduled order the driver has accepted (no longer new). */
    var accepted = false
    var extras = 0.0
    var paymentMethod: PaymentMethod? = null
    /** When it was completed or cancelled. */
    var finishedAt = 0L

    val addresses get() = listOf(pickup) + stops + listOfNotNull(dropoff)
    val feesTotal get() = fees.sumOf { it.value }
    /** Fare less discount plus extras and tips; a cancelled order earns its cancellation fee. */
    val earned get() = if (status == OrderStatus.CANCELLED) cancellationFee else cost - discount + extras + tips
    /** [earned] plus the fees. */
    val total get() = if (status == OrderStatus.CANCELLED) cancellationFee else earned + feesTotal
}

/** A driver's account. Fields without a call of their own are the server's side to set (then [CompanyServer.changed]). */
class Driver(var profile: Profile) {
    val phone get() = profile.phone
    var approved = false
    var rating: Double? = null
    var vehicle = Vehicle()
    var workProfile = WorkProfile()
    val documents = mutableListOf<Field>()
    val payout = mutableListOf<Field>()
    var payoutStatus: PayoutStatus? = null
    val cards = mutableListOf<Card>()
    var balance = 0.0
    val transfers = mutableListOf<Transfer>()
    val subscriptions = mutableListOf<Subscription>()
    var radius = 10
    var radiusMin = 1
    var radiusMax = 50
    var radiusStep = 1
    /** The channels the driver takes orders from. */
    val channels = mutableListOf<String>()
    var online = false
    var sos = false
    var cooldownUntil = 0L
    var cooldownTitle = ""
    var futureOrdersWhenOffline = false
    val messages = mutableListOf<String>()
    val orders = mutableListOf<Order>()
}
