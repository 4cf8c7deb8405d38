[{"a":8.53,"b":7.73,"rotation":85,"speed":27.854,"tolerance":1.65},{"a":14.75,"b":14.12,"rotation":52,"speed":11.782,"tolerance":1.99},{"a":1.54,"b":1.54,"speed":338.177}]
