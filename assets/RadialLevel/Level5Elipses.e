[{"a":9.28,"b":8.51,"rotation":104,"speed":24.345,"tolerance":1.35},{"a":15.02,"b":14.56,"rotation":243,"speed":11.361,"tolerance":1.45},{"a":2.39,"b":2.39,"speed":174.915}]
