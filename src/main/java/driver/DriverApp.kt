package driver

/** Screen type arguments (plain declarations). */
interface DriverApp

interface SubscriptionDetailsController
