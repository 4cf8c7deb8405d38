[{"a":8.43,"b":8.02,"rotation":61,"speed":27.392,"tolerance":1.63},{"a":15.55,"b":14.25,"rotation":352,"speed":11.229,"tolerance":2.01},{"a":1.76,"b":1.76,"speed":276.794}]
