package presentation

/** Type arguments of the credit transfer screens (plain declarations). */
interface CreditTransferState

interface CreditTransferPresenter
